/*
 * Handler that turns MyService message codes into app broadcasts: 1 announces a time change, 2 a
 * weather update, and 4 an auto-location change.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MyServiceHandler extends Handler {

	final MyService myService;

	MyServiceHandler(MyService aMyService) {
		super();
		myService = aMyService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			myService.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_TimeChanged"));
			break;
		case 2:
			Intent it = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
			// arg1 is 1 or 0 from WeatherRefreshHandler, and 0 when the message is queued by case
			// 4.
			it.putExtra("isQiangzhi", msg.arg1);
			myService.sendBroadcast(it);
			break;
		case 4:
			myService.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED"));
			// A location change is therefore always followed by a weather-updated broadcast.
			myService.handler.sendEmptyMessage(2);
			break;
		}
	}
}
