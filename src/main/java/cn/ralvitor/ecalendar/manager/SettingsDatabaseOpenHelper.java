/*
 * Opens the settings database at an absolute path under the cache root and creates the use_history
 * and myday_cover tables.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.CachePaths;

class SettingsDatabaseOpenHelper extends SQLiteOpenHelper {
	final SettingsDatabaseManager owner;

	SettingsDatabaseOpenHelper(SettingsDatabaseManager owner, Context context) {
		// Schema version 7. The full path means the file lives outside the app's private database
		// folder.
		super(context, CachePaths.rootDir + "ECSettingsV2.db", null, 7);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists use_history(id integer primary key autoincrement, version_name text not null , version_code integer,date long not null );");

		db.execSQL("create table if not exists myday_cover(id integer primary key autoincrement, partid long ,start long,end long,image text,text text,url text,time long,data text,isalwaysshow INTEGER DEFAULT 1);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns onCreate, which adds missing tables but never changes columns of existing ones.
		onCreate(db);
	}
}
