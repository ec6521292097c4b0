/*
 * Singleton over the settings database stored on external storage. It records version history and
 * closes or resets itself when the card or the file is gone. getInstance returns null when
 * external storage is not mounted, so every caller must check for null. release closes the
 * database and drops the instance so the next call reopens it.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.CachePaths;

import java.io.File;

public class SettingsDatabaseManager {

	private Context context;
	private SQLiteDatabase database;
	private SettingsDatabaseOpenHelper dbHelper = null;
	public static SettingsDatabaseManager instance = null;

	private SettingsDatabaseManager(Context context) {
		this.context = context;
		if (null == dbHelper) {
			dbHelper = new SettingsDatabaseOpenHelper(this, this.context);
		}
		if (null == database) {
			try {
				// If opening fails, database stays null, and close and saveVersionHistory then do
				// nothing.
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				database = null;
			}
		}
	}

	public static SettingsDatabaseManager getInstance(Context context) {
		if (IconStorage.isSdCardMounted()) {
			File dbFile = new File(CachePaths.rootDir + "ECSettingsV2.db");
			// If the database file has been deleted, the cached instance is dropped so a new
			// helper recreates the file.
			if (!dbFile.exists()) {
				instance = null;
			}
			if (null == instance) {
				instance = new SettingsDatabaseManager(context);
			}
			return instance;
		} else {
			return null;
		}
	}

	public static void release() {
		if (null != instance) {
			instance.close();
			instance = null;
		}
	}

	public void close() {
		if (null != database) {
			if (database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Upsert keyed by version_code: it updates the matching row's name and date (current
	 * milliseconds), or inserts a new row when none matched.
	 */
	public void saveVersionHistory(String version_name, String version_code) {
		if (null != database && database.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("version_name", version_name);
			values.put("version_code", version_code);
			values.put("date", System.currentTimeMillis());
			int count = database.update("use_history", values, "version_code=?",
					new String[] { version_code + "" });
			if (count < 1) {
				database.insert("use_history", null, values);
			}
		}
	}

}
