package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.AppSettings;

/**
 * Opens history_cache.db at version 1.
 */
class HistoryCacheDbHelper extends SQLiteOpenHelper {
	final HistoryCacheManager owner;

	HistoryCacheDbHelper(HistoryCacheManager manager, Context context) {
		super(context, "history_cache.db", null, 1);
		owner = manager;
	}

	/**
	 * Plain CREATE TABLE, so this expects a database without historyCache. It also marks the app
	 * settings as needing recovery.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE historyCache" + "(id INTEGER PRIMARY KEY AUTOINCREMENT, IdKey TEXT NOT NULL, content TEXT NOT NULL,date LONG NOT NULL );");
		AppSettings.getInstance(owner.context).setNeedRecovery(true);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
