/*
 * Handler that updates ShowWeatherDateView from WeatherFetchThread results. Message 3 shows the
 * cached city name, or a load-failure text when there is none, and clears the temperature. Message
 * 4 renders the fetched weather.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class WeatherViewHandler extends Handler {
	final ShowWeatherDateView showWeatherDateView;

	WeatherViewHandler(ShowWeatherDateView aShowWeatherDateView) {
		this.showWeatherDateView = aShowWeatherDateView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			if (showWeatherDateView.weathers == null || "".equals(showWeatherDateView.weathers.city)) {
				showWeatherDateView.dateTextView.setText(showWeatherDateView.context.getString(R.string.loadfail_tip));
			} else {
				showWeatherDateView.dateTextView.setText(showWeatherDateView.weathers.city);
			}
			showWeatherDateView.temperatureView.setTemperature(null);
			return;
		case 4:
			// Assumes weathers is non-null; WeatherFetchThread sends 4 only after reading
			// weathers.error.
			showWeatherDateView.setTemperatureData(showWeatherDateView.weathers, showWeatherDateView.weathers.city);
			return;
		default:
			return;
		}
	}

}
