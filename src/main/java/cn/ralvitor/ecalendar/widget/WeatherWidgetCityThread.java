/*
 * Started by myWidget_weather.changeCity, this thread moves the stored city to the next row of the
 * weather cache, wrapping from the last row to the first. It signals widget.handler with 6 if no
 * city key is set or the cache is empty, 4 if only one city is cached, else 3, whose broadcast
 * makes onReceive reload weather for the new city.
 */
package cn.ralvitor.ecalendar.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class WeatherWidgetCityThread extends Thread {

	final myWidget_weather widget;

	WeatherWidgetCityThread(myWidget_weather widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		String key = AppSettings.getInstance(widget.context).getCityKey();
		if (key.equals("")) {
			this.widget.handler.sendEmptyMessage(6);
		} else {
			Cursor cursor = CalendarDatabase.getInstance(widget.context).getAllWeatherCache();
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getCount() > 1) {
					// 切换到下一个城市,已是最后一个时回到第一个
					do {
						// Rows are matched on column 1; an unmatched key leaves the setting
						// unchanged.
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
