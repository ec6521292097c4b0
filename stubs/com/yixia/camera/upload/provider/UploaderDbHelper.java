// Stand-in for the VCamera SDK upload database: one "videos" table (UploaderProvider.CREATE_TABLE_SQL).
package com.yixia.camera.upload.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UploaderDbHelper extends SQLiteOpenHelper {
	UploaderDbHelper(Context context) {
		super(context, "uploader.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UploaderProvider.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
