/*
 * Runs on a background thread to load the mood entry for the date chosen in an add-health view. It
 * queries the calendar database for that year, month and day, takes the first row whose JSON data
 * has a "mood" key, and copies that row's columns into the view's note book and mood. It then
 * sends message 4 to the view's handler so the result is applied there.
 */
package cn.ralvitor.ecalendar.view;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import org.json.JSONException;
import org.json.JSONObject;

class HealthCursorLoader extends Thread {

	final AddHealthView healthView;

	HealthCursorLoader( AddHealthView view) {
		healthView = view;
	}

	@Override
	public void run() {
		super.run();
		Cursor cursor = CalendarDatabase.getInstance(healthView.context).getTableDataByDate(healthView.selectedYear,
				healthView.selectedMonth, healthView.selectedDay);
		if (cursor != null) {
			boolean isDataFound = false;
			while (cursor.moveToNext()) {
				// Rows with empty data are skipped, and rows whose data is not valid JSON are
				// logged and skipped too.
				String data = cursor.getString(25);
				if (TextUtils.isEmpty(data)) {
					continue;
				}

				try {
					JSONObject obj = new JSONObject(data);
					if (obj.has("mood")) {
						healthView.noteBook.id = cursor.getInt(0);
						healthView.noteBook.sid = cursor.getString(1);
						healthView.noteBook.flag = cursor.getInt(2);
						healthView.noteBook.isSyn = cursor.getInt(3);
						healthView.noteBook.tx = cursor.getLong(4);
						healthView.noteBook.lineType = cursor.getInt(5);
						healthView.noteBook.title = cursor.getString(6);
						healthView.noteBook.note = cursor.getString(7);
						healthView.noteBook.catId = cursor.getInt(8);
						healthView.noteBook.isNormal = cursor.getInt(11);
						healthView.noteBook.syear = cursor.getInt(12);
						healthView.noteBook.smonth = cursor.getInt(13);
						healthView.noteBook.sdate = cursor.getInt(14);
						healthView.noteBook.shour = cursor.getInt(15);
						healthView.noteBook.sminute = cursor.getInt(16);
						healthView.noteBook.data = cursor.getString(25);
						healthView.noteBook.otherData = cursor.getString(26);
						healthView.noteBook.time = cursor.getLong(27);
						healthView.noteBook.jsonStringToBean(healthView.noteBook.data);
						healthView.mood = healthView.noteBook.mood;
						isDataFound = true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// With no matching row, mood is reset to 0, so a value from an earlier load is not
			// kept.
			if (!isDataFound) {
				healthView.mood = 0;
			}
			// The handler is only notified when the query returned a cursor; a null cursor sends
			// nothing.
			healthView.handler.sendEmptyMessage(4);
			cursor.close();
		}
	}
}
