/*
 * Exposes one SQLite table, "videos", through a ContentProvider under the authority from
 * AppConfig2, with the paths "videos" for the whole table and "videos/#" for one row. onCreate
 * keeps the ContentResolver and creates the UploaderDbHelper that all other methods open databases
 * from. insert stamps created_time and update stamps updated_time before writing. delete runs
 * query first to find matching rows and then deletes them one id at a time. Insert, update and
 * delete notify the resolver after writing.
 */
package com.yixia.camera.upload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.yixia.camera.AppConfig2;

public class UploaderProvider extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	public static String authority = AppConfig2.providerAuthority;

	/**
	 * Inserted rows are returned as this URI with the new row id appended.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + authority
			+ "/videos");
	private ContentResolver contentResolver;

	/**
	 * Types are assigned by position, so the name list must stay in the same order as the
	 * placeholders; for example, status is the eighth column and defaults to 4.
	 */
	static final String CREATE_TABLE_SQL = String
			.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 4, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0);",
					"videos", BaseColumns._ID, "_data", "title",
					"created_time", "updated_time", "percent", "upload_rate",
					"status", "size", "duration", "upload_id",
					"upload_number", "upload_scid", "upload_server", "thumb",
					"key", "access_token", "upload_ext1", "upload_ext2",
					"upload_send_weibo_content",
					"upload_send_weibo_sina",
					"upload_send_weibo_tencent",
					"upload_send_weibo_renren", "col_upload_status",
					"upload_location", "upload_location_text",
					"col_upload_suid", "col_upload_target_status");
	private UploaderDbHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Cursor c = null;
		try {
			// Going through query means a "videos/#" URI limits the delete to that id, and an
			// unknown URI throws before anything is removed.
			c = query(uri, new String[] { BaseColumns._ID, "_data" }, selection,
					selectionArgs, null);

			if (c.moveToFirst()) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				do {
					// Each row is deleted in its own transaction, so rows already deleted stay
					// deleted if a later row fails.
					db.beginTransaction();

					try {
						db.delete("videos",
								BaseColumns._ID + "=" + c.getLong(0), null);

						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} while (c.moveToNext());
			}
			contentResolver.notifyChange(uri, null);
			// The count is the number of rows the query matched, taken from the cursor, not a
			// count returned by the deletes.
			return c.getCount();
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Codes returned by uriMatcher.match for the table path and the single-row path.
	 */
	private static final int VIDEOS = 10;
	private static final int VIDEOS_ID = 11;

	static {
		// 通过给UriMatcher对象添加URI，就能够在匹配URI时返回相应的int代码
		uriMatcher.addURI(authority, "videos", VIDEOS);
		uriMatcher.addURI(authority, "videos/#", VIDEOS_ID);
	}

	@Override
	public String getType(Uri uri) {
		// The whole-table path gets a directory MIME type and the id path an item type.
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			return "vnd.android.cursor.dir/vnd.yixia.videos";
		case VIDEOS_ID:
			return "vnd.android.cursor.item/vnd.yixia.video";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		long rowId;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The caller's ContentValues object is changed in place, and a null argument fails here
		// before any URI check.
		initialValues.put("created_time", System.currentTimeMillis());
		// Only the whole-table path is accepted for inserts; a "videos/#" URI throws
		// IllegalArgumentException.
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			rowId = db.insert("videos", "title", initialValues);
			// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException
			// below.
			if (rowId > 0) {
				Uri vidoeUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
				contentResolver.notifyChange(vidoeUri, null);
				return vidoeUri;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		throw new SQLException("Failed to insert row into "
				+ uri);
	}

	@Override
	public boolean onCreate() {
		contentResolver = this.getContext().getContentResolver();
		dbHelper = new UploaderDbHelper(this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			qb.setTables("videos");
			break;
		case VIDEOS_ID:
			qb.setTables("videos");
			// For "videos/7" the path segments are "videos" and "7", so index 1 is the row id.
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowId;
		String segment;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every update through this method also sets updated_time, even when values names other
		// columns only.
		values.put("updated_time", System.currentTimeMillis());
		switch (uriMatcher.match(uri)) {
		case VIDEOS:
			rowId = db.update("videos", values, selection, selectionArgs);
			break;
		case VIDEOS_ID:
			segment = uri.getPathSegments().get(1);
			// The caller's selection is wrapped in parentheses, so "/videos/7" with "status=?"
			// becomes "_id=7 AND (status=?)" and an OR inside it stays limited to row 7.
			rowId = db.update(
					"videos",
					values,
					BaseColumns._ID
							+ "="
							+ segment
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when no rows changed; the returned value is the number of
		// rows changed.
		contentResolver.notifyChange(uri, null);
		return rowId;
	}
}
