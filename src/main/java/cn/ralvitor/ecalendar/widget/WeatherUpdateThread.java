/*
 * Performs one widget refresh pass for myWidget_weather on its own thread. The time and date
 * strings are rebuilt when requested or when the shared weatherData hour or day is 0. Weather is
 * fetched when requested or when the stored weather type is null or empty. Message 5 is then sent
 * to the owner's handler.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;

class WeatherUpdateThread extends Thread {
	final boolean forceRefresh;
	final boolean weatherRefresh;
	final boolean timeRefresh;
	final boolean dateRefresh;
	final myWidget_weather owner;

	WeatherUpdateThread(myWidget_weather widget_weather, boolean refreshTime,
			boolean refreshDate, boolean refreshWeather, boolean forceRefresh) {
		owner = widget_weather;
		this.timeRefresh = refreshTime;
		this.dateRefresh = refreshDate;
		this.weatherRefresh = refreshWeather;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void run() {
		AppUtils.log("update................" + timeRefresh + "  "
				+ dateRefresh + "  " + weatherRefresh);
		// An hour of 0 forces the time refresh even when refreshTime is false.
		if (timeRefresh || myWidget_weather.weatherData.hour == 0) {
			myWidget_weather.lastTime = owner.timeFormat.format(System
					.currentTimeMillis());
			owner.updateTimeFields();
		}

		if (dateRefresh || myWidget_weather.weatherData.day == 0) {
			myWidget_weather.lastDate = owner.dateFormat.format(System.currentTimeMillis());
			owner.updateDateFields();
		}
		// The null test runs first and short-circuits, so equals is only reached when weatherType
		// is non-null.
		if (weatherRefresh || myWidget_weather.weatherData.weatherType == null
				|| (myWidget_weather.weatherData.weatherType != null && myWidget_weather.weatherData.weatherType
						.equals(""))) {
			// The timestamp is recorded before fetchWeather is called, not after it returns.
			myWidget_weather.lastUpdateMillis = System.currentTimeMillis();
			owner.fetchWeather(AppSettings.getInstance(owner.context).getCityName(),
					AppSettings.getInstance(owner.context).getCityKey(), forceRefresh);
		}
		// Sent after every pass, whether or not any branch above ran, so each thread run produces
		// exactly one what = 5 message.
		Message m = new Message();
		m.what = 5;
		owner.handler.sendMessage(m);
	}
}
