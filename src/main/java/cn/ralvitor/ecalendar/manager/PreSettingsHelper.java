/*
 * Opens the version-1 "PreSettings" SQLite database, which holds one table of integer keys mapped
 * to text values. It flags a fresh creation so the owning manager can copy older data in.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PreSettingsHelper extends SQLiteOpenHelper {

	public boolean justCreated = false;
	final PreSettingsManager owner;
	
	PreSettingsHelper(PreSettingsManager owner, Context context) {
		super(context, "PreSettings", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists SharedPreferences (" +
				"id integer primary key autoincrement, " +
				"key integer," +
				"value text);");
		
		// PreSettingsManager reads and resets this right after opening the database, to run its
		// one-time migration.
		justCreated = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the create statement, and "if not exists" keeps an existing table and its rows;
		// this also sets justCreated.
		onCreate(db);
	}

}
