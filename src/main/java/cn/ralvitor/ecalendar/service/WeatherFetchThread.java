/*
 * Background thread that loads weather for a city and district into ShowWeatherDateView.weathers,
 * then reports to the view's handler. It sends message 4 on success. When loading reports error 1
 * or throws, it saves the requested city and district and sends message 3.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.net.WeatherLoader;

class WeatherFetchThread extends Thread {
	final ShowWeatherDateView showWeatherDateView;
	final boolean isQiangzhi;
	final Context context;
	final String city;
	final String district;

	WeatherFetchThread(ShowWeatherDateView aShowWeatherDateView, boolean isQiangZhi, Context aContext,
			String city, String district) {
		this.showWeatherDateView = aShowWeatherDateView;
		this.isQiangzhi = isQiangZhi;
		this.context = aContext;
		this.city = city;
		this.district = district;
	}

	@Override
	public void run() {
		try {
			// A forced request calls loadWeather and any other request calls refreshWeather, both
			// with the same context, city, district and a true flag.
			if (isQiangzhi) {
				showWeatherDateView.weathers = WeatherLoader.loadWeather(this.context, this.city, this.district, true);
			} else {
				showWeatherDateView.weathers = WeatherLoader.refreshWeather(this.context, this.city, this.district,
						true);
			}
			if (showWeatherDateView.weathers.error == 1) {
				showWeatherDateView.settings.setCityInfo(this.city, this.district);
				showWeatherDateView.weatherHandler.sendEmptyMessage(3);
			} else {
				// An empty, "null" or "NULL" city in the result is replaced by the requested city,
				// so the view always has a label.
				if (showWeatherDateView.weathers.city.equals("") || showWeatherDateView.weathers.city.equals("null")
						|| showWeatherDateView.weathers.city.equals("NULL")) {
					showWeatherDateView.weathers.city = this.city;
				}
				showWeatherDateView.weatherHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			showWeatherDateView.settings.setCityInfo(this.city, this.district);
			showWeatherDateView.weatherHandler.sendEmptyMessage(3);
		}
	}

}
