/*
 * Scheduler for MyService that runs a check on message 0 about once a minute. Each check compares
 * today's date with the saved last date. On a new date or the first check after creation it posts
 * a time-change message. Otherwise it asks for a weather refresh when the configured interval has
 * passed or the hour crosses 6 or 18. While the service runs, it reschedules itself at the next
 * whole minute.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Date;

/**
 * 定时检查日期变化并刷新天气
 */
class WeatherRefreshHandler extends Handler {
	final MyService myService;

	WeatherRefreshHandler(MyService aMyService) {
		super();
		myService = aMyService;
	}

	public void scheduleRefresh(long delay) {
		// Dropping any pending message 0 first keeps at most one check queued.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}

	@Override
	public void handleMessage(Message msg) {
		// check whether the date has changed
		Date date = new Date();
		myService.locationSettings = AppSettings.getInstance(myService.getApplicationContext());
		// Packs the date as year*10000 + month*100 + day; the deprecated getters give years since
		// 1900 and zero-based months.
		int nowDate = (date.getYear() + 1900) * 10000 + (date.getMonth() + 1) * 100 + date.getDate();
		int lastDate = myService.locationSettings.getLastDate();
		if (!myService.created && nowDate == lastDate) {
			// 一定时间刷新
			boolean isFreshen = false;
			boolean isQiangzhi = false;
			boolean isNew = false;
			int nHour = date.getHours();
			long cycleTime = myService.locationSettings.getWeatherRefreshInterval();
			long lastTime = myService.locationSettings.getLastCheckTime();
			long nowTime = System.currentTimeMillis();
			// A clock moved back by more than 10 seconds resets the saved check time, but this
			// pass still compares against the old lastTime.
			if (nowTime - lastTime < -10000) {
				myService.locationSettings.setLastCheckTime(System.currentTimeMillis());
			}
			// cycleTime -1 disables the interval refresh, leaving only the day/night switch; an
			// interval refresh is also marked forced.
			if (nowTime - lastTime > cycleTime && cycleTime != -1) {
				isFreshen = true;
				isQiangzhi = true;
			} else {
				boolean wasDaytime = myService.locationSettings.isLastCheckDaytime();
				if (nHour >= 6 && nHour < 18) {
					myService.locationSettings.setLastCheckDaytime(true);
					if (!wasDaytime) {
						isNew = true;
					}
				} else {
					myService.locationSettings.setLastCheckDaytime(false);
					if (wasDaytime) {
						isNew = true;
					}
				}
				if (isNew) {
					isFreshen = true;
				}
			}
			if (!TextUtils.isEmpty(myService.locationSettings.getCityKey()) && isFreshen) {

				Message message = new Message();
				message.what = 2;
				message.arg1 = isQiangzhi ? 1 : 0;
				myService.handler.sendMessage(message);
				AppUtils.log("刷新状态栏天气..................." + isQiangzhi);
			}
		} else {
			myService.created = false;
			myService.handler.sendEmptyMessage(1);
		}
		// 若Service处于运行状态，触发下一次检查
		if (myService.running) {
			// Example: at 37.5 seconds past a minute the delay is 22.5 seconds, so checks line up
			// with minute boundaries.
			myService.timerController.scheduleRefresh(60000L - System.currentTimeMillis()
					% 60000L);
		}
	}
}
