/*
 * Main-thread counterpart of the worker code for myWidget_weather: fetchWeather and
 * WeatherWidgetCityThread post integer codes, and this handler shows toasts (1, 2, 11–13),
 * broadcasts WEATHER_HAS_UPDATE (3), opens the add-city screen (4) or the main weather screen (6),
 * or redraws through updateViews (5). Codes 11–13 are sent only on the add-city path and reset
 * fromAddCity.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

class WeatherWidgetHandler extends Handler {

	final myWidget_weather widget;

	WeatherWidgetHandler(myWidget_weather widget) {
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.showToast(widget.context, widget.context.getString(R.string.strAutoUpdate));
			break;
		case 2:
			AppUtils.showToast(widget.context, widget.context.getString(R.string.weather_no_result));
			break;
		case 3:// 天气有更新..
			widget.context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
			break;
		case 4:
			Intent i = new Intent(widget.context, AddCityActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.context.startActivity(i);
			break;
		case 5:
			// With auto-update off, data refreshed by a worker is not pushed to the home screen.
			if (AppSettings.getInstance(widget.context).isAutoUpdate()) {
				this.widget.updateViews(widget.context);
			}
			break;
		case 6:
			Intent it3 = new Intent(widget.context, WeatherMainActivity.class);
			it3.putExtra("fromWhichWidget", 1);
			it3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.context.startActivity(it3);
			break;
		case 11:
			AppUtils.showToast(widget.context, "更新天气成功!");
			// fromAddCity belongs to this handler's widget instance; resetting it makes the next
			// fetchWeather on that instance take the normal path.
			widget.fromAddCity = false;
			break;
		case 12:
			AppUtils.showToast(widget.context, R.string.weather_no_result);
			widget.fromAddCity = false;
			break;
		case 13:
			AppUtils.showToast(widget.context, "请打开网路连接!");
			widget.fromAddCity = false;
			break;
		}
	}

}
