/*
 * Process-wide SQLiteOpenHelper singleton for a database named after the user's chat id, with a
 * user table and a new_friends_msgs table. getInstance creates the helper on first use with the
 * application context. closeAndRelease closes the database and drops the singleton, so the next
 * getInstance opens the file for the chat id that is current then.
 */
package cn.ralvitor.ecalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.sync.UserSettings;

public class FriendsDbHelper extends SQLiteOpenHelper
{

    private FriendsDbHelper(Context context)
    {
        // Schema version 1 with an empty onUpgrade, so raising the version without adding code
        // there leaves existing tables unchanged.
        super(context, getDbName(context), null, 1);
    }

    public static FriendsDbHelper getInstance(Context context)
    {
        if(instance == null)
            instance = new FriendsDbHelper(context.getApplicationContext());
        return instance;
    }

    private static String getDbName(Context context)
    {
        // For example, chat id abc gives abc.db; the name is read only when a helper is created.
        return UserSettings.getInstance(context).getChatId() + ".db";
    }

    public void closeAndRelease()
    {
        if(instance != null)
        {
            try
            {
                // getWritableDatabase opens the database if needed, so closing works even when
                // nothing was opened yet.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Cleared even when closing failed, so the next getInstance always builds a new
            // helper.
            instance = null;
        }
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE user (nick TEXT, username TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    private static FriendsDbHelper instance;
}
