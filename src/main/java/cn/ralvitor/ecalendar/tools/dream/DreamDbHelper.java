package cn.ralvitor.ecalendar.tools.dream;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The dream book, read from assets/dream.txt into an in-memory table. Each line of the file is
 * "kind TAB id TAB parent TAB text": kind T is a category, D a dream of category parent, C one
 * interpretation of dream parent. Every cursor has the columns id, parent, text.
 */
class DreamDbHelper {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    DreamDbHelper() {
        db.execSQL("CREATE TABLE dream (id INTEGER, parent INTEGER, text TEXT, kind TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ApplicationManager.getInstance().getAssets().open("dream.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split("\t");
                if (row.length == 4) {
                    db.execSQL("INSERT INTO dream (kind, id, parent, text) VALUES (?, ?, ?, ?)", row);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Cursor queryTypes() {
        return db.rawQuery("SELECT id, parent, text FROM dream WHERE kind = 'T' ORDER BY id", null);
    }

    Cursor queryByType(int typeId) {
        return db.rawQuery("SELECT id, parent, text FROM dream WHERE kind = 'D' AND parent = ? ORDER BY id",
                new String[]{String.valueOf(typeId)});
    }

    Cursor queryContent(int dreamId) {
        return db.rawQuery("SELECT id, parent, text FROM dream WHERE kind = 'C' AND parent = ? ORDER BY id",
                new String[]{String.valueOf(dreamId)});
    }

    void close() {
        db.close();
    }
}
