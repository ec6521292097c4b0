/*
 * Runs off the main thread to move the widget's selected city to the cached city after the current
 * one, wrapping to the first, and reports through widget.handler: 6 when no city key is stored or
 * the cache is empty, 4 when only one city is cached, and 3 after the switch.
 */
package cn.ralvitor.ecalendar.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class Weather4x1CityThread extends Thread {

	final myWidget_weather4x1 widget;

	Weather4x1CityThread(myWidget_weather4x1 widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		String key = AppSettings.getInstance(widget.context).getCityKey();
		if (key.equals("")) {
			widget.handler.sendEmptyMessage(6);
		} else {
			Cursor cursor = CalendarDatabase.getInstance(widget.context).getAllWeatherCache();
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getCount() > 1) {
					// 切换到下一个城市,已是最后一个时回到第一个
					do {
						// Rows are matched on column 1; if the stored key matches no row, the
						// setting is left unchanged but code 3 is still sent.
						if (cursor.getString(1).equals(key)) {
							if (cursor.moveToNext()) {
								AppSettings.getInstance(widget.context).setCityInfo(cursor.getString(2), cursor.getString(1));
							} else if (cursor.moveToFirst()) {
								AppSettings.getInstance(widget.context).setCityInfo(cursor.getString(2), cursor.getString(1));
							}
							break;
						}
					} while (cursor.moveToNext());
					cursor.close();
					widget.handler.sendEmptyMessage(3);
				} else {
					cursor.close();
					widget.handler.sendEmptyMessage(4);
				}
			} else {
				widget.handler.sendEmptyMessage(6);
			}
			if (cursor != null)
				cursor.close();
		}
	}

}
