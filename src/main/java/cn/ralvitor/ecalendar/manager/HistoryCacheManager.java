/*
 * Stores keyed text entries, each with a timestamp, in the historyCache table of history_cache.db.
 * The writable database is kept in a static field after the first open. getInstance must run
 * before any other method, because it opens that database. Keys are matched with LIKE, so % and _
 * act as wildcards and ASCII letters match regardless of case.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HistoryCacheManager {
	private static HistoryCacheDbHelper historyDbHelper = null;
	private static SQLiteDatabase database = null;
	Context context;
	private static HistoryCacheManager instance = null;

	private HistoryCacheManager(Context context) {
		this.context = context;
		historyDbHelper = new HistoryCacheDbHelper(this, this.context);
	}

	/**
	 * Not synchronized. The else branch reopens the database only when the instance exists but the
	 * database field is null.
	 */
	public static HistoryCacheManager getInstance(Context context) {

		if (instance == null) {
			instance = new HistoryCacheManager(context.getApplicationContext());
			// Runs after the constructor, so the static helper is already set. Opening the
			// database may create the file and run the helper's onCreate.
			database = historyDbHelper.getWritableDatabase();
		} else if (database == null) {
			database = historyDbHelper.getWritableDatabase();
		}

		return instance;
	}

	/**
	 * The cursor columns follow HistoryCacheColumns: 0 id, 1 IdKey, 2 content, 3 date. The caller
	 * must close it.
	 */
	public synchronized Cursor queryCache(String idKey) {
		Cursor cursor = database.query("historyCache", HistoryCacheColumns.columns, "IdKey LIKE ? ", new String[] { idKey }, null, null, null);
		return cursor;
	}

	/**
	 * Works as an upsert: every row whose IdKey matches is updated, and a new row is inserted only
	 * when none matched, so a plain key keeps one row.
	 */
	public void saveToCache(String idKey, String content, long date) {
		AppUtils.log("e", "Process", "insertToCache Process pid--->" + android.os.Process.myPid());
		ContentValues cv = new ContentValues();
		cv.put("IdKey", idKey);
		cv.put("content", content);
		cv.put("date", date);
		int count = database.update("historyCache", cv, "IdKey LIKE ? ", new String[] { idKey });
		if (count <= 0)
			database.insert("historyCache", null, cv);
	}

	/**
	 * Does the same update as saveToCache without the insert fallback, and returns the number of
	 * changed rows, which is 0 when the key has no entry.
	 */
	public int updateCache(String idKey, String content, long date) {
		ContentValues cv = new ContentValues();
		cv.put("IdKey", idKey);
		cv.put("content", content);
		cv.put("date", date);
		int count = database.update("historyCache", cv, "IdKey LIKE ? ", new String[] { idKey });
		return count;
	}

	/**
	 * Removes every row whose IdKey matches the pattern.
	 */
	public void deleteCache(String idKey) {
		database.delete("historyCache", "IdKey LIKE ? ", new String[] { idKey });
	}

}
