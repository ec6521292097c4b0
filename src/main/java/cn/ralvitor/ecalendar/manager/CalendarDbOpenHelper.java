/*
 * Opens the SQLite file eCalendar.db at schema version 32 on behalf of its owning
 * CalendarDatabase. On creation it builds twelve tables, among them the weather cache, calendar
 * entries, notebook groups, uploads, delayed shares, search history, backups and login times. It
 * then marks the app settings as needing recovery. An upgrade from any older version runs the same
 * creation code.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.AppSettings;

class CalendarDbOpenHelper extends SQLiteOpenHelper {
	/**
	 * The CalendarDatabase this helper serves; onCreate reads its context to reach AppSettings.
	 */
	final CalendarDatabase owner;

	CalendarDbOpenHelper(CalendarDatabase database, Context context) {
		// Version 32: opening a file stored at a lower version calls onUpgrade, while a higher
		// stored version makes SQLiteOpenHelper's default downgrade handling throw.
		super(context, "eCalendar.db", null, 32);
		owner = database;
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists EcalendarWeatherCache" + "(id integer primary key autoincrement, IdKey text not null , cityName text, content text not null," + "date long not null "
				+ ");");
		// The column order here matches CalendarTableColumns.fullColumns, so the two must change
		// together.
		db.execSQL("create table if not exists ecalendarTableData"
				+ " (id integer primary key autoincrement, sid text, flag integer, isSyn integer, tx long,"
				+ "lineType integer,title text,note text,catId integer,isRing integer,ring text,isNormal integer,syear integer,smonth integer,sdate integer,shour integer,sminute integer,nyear integer,nmonth integer,ndate integer,nhour integer,nminute integer,advance long,"
				+ "cycle integer,cycleweek integer,data text,otherData text,time long,sub_catid integer,format_versioncode integer);");
		db.execSQL("create table if not exists ecalendarNoteBookGroup (id integer primary key autoincrement, sid text, flag integer, isSyn integer, labelName text, image text, time long,"
				+ "type integer default 0, peoples text, is_show integer default 1, is_notice integer default 1, data text); ");
		db.execSQL("create table if not exists UploadImage " + "(id integer primary key autoincrement, imagepath text,flag integer, neturl text,size text,media_id text,h integer, w integer);");
		db.execSQL("create table if not exists delayedShare " + "(id integer primary key autoincrement, content text not null, date long not null,imgpath text not null,sendCat text not null );");
		db.execSQL("create table if not exists searchHistory " + "(id integer primary key autoincrement, content text not null, date long not null,count text not null );");
		// Its columns match BackupTableColumns.columns one for one.
		db.execSQL("CREATE TABLE IF NOT EXISTS ecalendarBackupDataTable (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT," + "is_group INTEGER,data TEXT, time LONG);");
		db.execSQL("create table if not exists MeiNuDetail " + "(id integer primary key autoincrement, thread_id integer,vote integer, time long);");
		db.execSQL("create table if not exists MeiLiStatistic " + "(id integer primary key autoincrement, thread_id integer,view integer, click integerk, type integer );");
		db.execSQL("create table if not exists zanThreadTable " + "(id integer primary key autoincrement, thread_id integer,isliked integer, time long);");
		db.execSQL("create table if not exists voteThreadTable " + "(id integer primary key autoincrement, thread_id integer,vote_id integer, time long);");
		db.execSQL("create table if not exists LoginTimeStatistic " + "(id integer primary key autoincrement, start long,end long );");
		// Runs after every table statement; because onUpgrade calls onCreate, an upgrade sets the
		// recovery flag as well.
		AppSettings.getInstance(owner.context).setNeedRecovery(true);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each statement is "if not exists", so this only adds tables that are absent. A column
		// added to the statement of a table the file already has is not applied to that file.
		onCreate(db);
	}
}
