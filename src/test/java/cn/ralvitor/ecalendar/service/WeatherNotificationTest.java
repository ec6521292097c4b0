package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.net.WeatherLoader;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/** The ongoing notification shows the cached weather of the chosen city with today's lunar date. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

	@Test
	public void weatherUpdateShowsCachedWeatherInNotification() throws Exception {
		AppHost.startServer();
		Context app = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance(app);
		settings.setCityInfo("北京", "101010100");
		settings.setVibrateEnabled(true);
		WeatherLoader.refreshWeather(app, "北京", "101010100", true);

		// what MyService sends when the weather refresh timer fires
		Intent update = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
		update.putExtra("isQiangzhi", 0);
		app.sendBroadcast(update);
		AppHost.idle(200);
		Intent start = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (i.getComponent().getClassName().equals(NotificationService.class.getName()))
				start = i;
		assertNotNull(start);
		Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = null;
		for (int i = 0; i < 50 && n == null; i++) {
			AppHost.idle(100);
			n = shadowOf(nm).getNotification(1);
		}
		assertNotNull("no weather notification", n);
		List<String> shown = AppHost.texts(n.contentView.apply(app, new FrameLayout(app)));
		Calendar now = Calendar.getInstance();
		long[] lunar = CnNongLiManager.calGongliToNongli(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH));
		String lunarText = (lunar[6] == 1 ? app.getString(R.string.run) : "")
				+ CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
		// the server's file runs from yesterday: today is its second day (high 5, low -4), observed 4
		assertTrue(shown.toString(), shown.containsAll(List.of("北京", "4°", "H:5℃", "L:-4℃", lunarText)));
	}
}
