/*
 * Opens serverData.db and creates the holiday and updateInfo tables used by
 * HolidayDatabaseManager.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ServerDataOpenHelper extends SQLiteOpenHelper {
	final HolidayDatabaseManager owner;

	ServerDataOpenHelper(HolidayDatabaseManager owner, Context context) {
		// Schema version 1.
		super(context, "serverData.db", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists holiday (id integer primary key autoincrement, year text not null, month long not null,date text not null,status text not null,fromWhere text not null,data text not null );");
		db.execSQL("create table if not exists updateInfo (" + UpdateInfoColumns.ID
				+ " integer primary key autoincrement, " + UpdateInfoColumns.KEY + " text not null," + UpdateInfoColumns.VALUE
				+ " text not null );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate uses "if not exists", so an upgrade only adds missing tables and leaves
		// existing ones unchanged.
		onCreate(db);
	}
}
