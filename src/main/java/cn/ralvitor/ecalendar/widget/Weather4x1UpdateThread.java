/*
 * Worker thread that refreshes parts of the 4x1 widget's data: the clock, the lunar date and the
 * weather, each when its flag is set or its field looks unfilled. It stamps the matching static
 * lastTime, lastDate or lastUpdateTime so later checks can compare against them, then sends code 5
 * so Weather4x1Handler can redraw on the main thread.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;

class Weather4x1UpdateThread extends Thread {

	final myWidget_weather4x1 widget;
	final boolean refreshTime;
	final boolean refreshDate;
	final boolean refreshWeather;
	final boolean forceUpdate;

	Weather4x1UpdateThread(myWidget_weather4x1 widget, boolean refreshTime, boolean refreshDate, boolean refreshWeather, boolean forceUpdate) {
		this.widget = widget;
		this.refreshTime = refreshTime;
		this.refreshDate = refreshDate;
		this.refreshWeather = refreshWeather;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public void run() {
		AppUtils.log("update................" + refreshTime + "  " + refreshDate + "  " + refreshWeather);
		// A zero hour or day counts as unfilled, so the first run fills them even with the flag
		// off; while the hour really is 0, the clock refreshes on each run.
		if (this.refreshTime || widget.weatherInfo.hour == 0) {
			myWidget_weather4x1.lastTime = this.widget.timeFormat.format(System.currentTimeMillis());// 记录上次刷新时间
			this.widget.updateClockTime();
		}
		if (this.refreshDate || widget.weatherInfo.day == 0) {
			myWidget_weather4x1.lastDate = this.widget.dateFormat.format(System.currentTimeMillis());
			this.widget.updateLunarDate();
		}
		// A null or empty weatherType also forces a load, which covers a widget that has never
		// loaded weather.
		if (this.refreshWeather || widget.weatherInfo.weatherType == null || (widget.weatherInfo.weatherType != null && widget.weatherInfo.weatherType.equals(""))) {
			myWidget_weather4x1.lastUpdateTime = System.currentTimeMillis();
			this.widget.loadWeather(AppSettings.getInstance(this.widget.context).getCityName(), AppSettings.getInstance(this.widget.context).getCityKey(), this.forceUpdate);
		}
		// Code 5 is sent even when no part was refreshed.
		Message msg = new Message();
		msg.what = 5;
		this.widget.handler.sendMessage(msg);
	}
}
