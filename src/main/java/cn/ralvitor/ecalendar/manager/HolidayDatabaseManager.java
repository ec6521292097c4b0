/*
 * Wraps the serverData.db SQLite file, which stores holiday status per day and source together
 * with key/value update records. A single instance opens the database once and exposes queries,
 * inserts, deletes and explicit transaction calls. Callers are expected to call beginTransaction,
 * then commitTransaction, then endTransaction.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.bean.HolidayBean;

public class HolidayDatabaseManager {

	private static HolidayDatabaseManager instance = null;
	private Context appContext;

	private ServerDataOpenHelper dbHelper = null;
	private SQLiteDatabase database = null;

	private HolidayDatabaseManager(Context context) {
		dbHelper = new ServerDataOpenHelper(this, context);
		// The writable database is opened eagerly, so the first getInstance call does disk I/O.
		database = dbHelper.getWritableDatabase();
		appContext = context;
	}

	public static synchronized HolidayDatabaseManager getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton does not hold on to an
			// Activity.
			instance = new HolidayDatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the stored status for that day and source. The result is -1 when there is no row, no
	 * database, or a query error. fromWhere is matched with LIKE.
	 */
	public int queryHolidayStatus(int year, int month, int date, String fromWhere) {
		int result = -1;
		Cursor cursor = null;
		try {
			if (database == null) {
				return result;
			}
			cursor = database.query("holiday", new String[] { "status" },
					"year = ? AND month = ? AND date = ? AND fromWhere LIKE ?",
					new String[] { year + "", month + "", date + "", fromWhere }, null, null, null);

			if (null != cursor && cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	public long insertHoliday(HolidayBean bean, String fromWhere) {
		long result = 0;
		ContentValues values = new ContentValues();
		// bean.date is packed as year*10000 + month*100 + day, so dividing by 10000 gives the
		// year, /100 %100 gives the month and %100 gives the day.
		values.put("year", bean.date / 10000);
		values.put("month", bean.date / 100 % 100);
		values.put("date", bean.date % 100);
		values.put("status", bean.status);
		values.put("fromWhere", fromWhere);
		// The data column is declared not null, so an empty string is stored.
		values.put("data", "");
		result = database.insert("holiday", null, values);
		return result;
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Updates the row whose key matches (LIKE), and inserts a new one only when no row was
	 * changed.
	 */
	public void saveUpdateInfo(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(UpdateInfoColumns.KEY, key);
		values.put(UpdateInfoColumns.VALUE, value);
		int count = database.update("updateInfo", values, UpdateInfoColumns.KEY + " LIKE ? ", new String[] { key });
		if (count <= 0) {
			database.insert("updateInfo", null, values);
		}
	}

	public void commitTransaction() {
		// Only marks the transaction as successful; the data is committed or rolled back when
		// endTransaction runs.
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	public int deleteHolidays() {
		// Autoincrement ids are never negative, so id>-1 matches every row. The return value is
		// the number of rows deleted.
		return database.delete("holiday", "id>?", new String[] { "-1" });
	}

	public long queryUpdateTime() {
		long result = 0L;
		Cursor cursor = null;
		try {
			if (database == null) {
				return result;
			}
			cursor = database.query("updateInfo", UpdateInfoColumns.COLUMNS, UpdateInfoColumns.KEY + " like ? ",
					new String[] { "update" }, null, null, null);

			if (null != cursor && cursor.moveToFirst()) {
				// Index 2 is the value column in COLUMNS. Its text is read as a long, and the
				// result is 0 when no "update" row exists.
				result = cursor.getLong(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

}
