package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
		settings.setWeatherNotificationEnabled(true);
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
		NotificationService service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();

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

		// the theme's default text colour reads against the layout's background, here and on the weather alert
		assertTrue(contrast(n.contentView.apply(app, new FrameLayout(app)), R.id.notification_weather_city) >= 4.5);
		service.showAlarmNotification(1, "大风蓝色预警", "预计今天白天到夜间有4级左右偏北风", "");
		Notification alert = shadowOf(nm).getNotification(2);
		assertTrue(contrast(alert.contentView.apply(app, new FrameLayout(app)), R.id.tv_alarm_content) >= 4.5);

		// with no city chosen it says there is no weather
		settings.setCityInfo("", "");
		service.refreshWeather(false, false);
		AppHost.idle(200);
		assertEquals(List.of("暂无天气数据"), AppHost.texts(shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app))));
	}

	/** Contrast ratio (WCAG) of a text view's colour against the background of the layout's root. */
	static double contrast(View root, int textId) {
		double a = luminance(((ColorDrawable) root.getBackground()).getColor()) + 0.05;
		double b = luminance(((TextView) root.findViewById(textId)).getCurrentTextColor()) + 0.05;
		return Math.max(a, b) / Math.min(a, b);
	}

	static double luminance(int color) {
		double l = 0;
		int[] c = { Color.red(color), Color.green(color), Color.blue(color) };
		double[] weight = { 0.2126, 0.7152, 0.0722 };
		for (int i = 0; i < 3; i++) {
			double x = c[i] / 255.0;
			l += weight[i] * (x <= 0.03928 ? x / 12.92 : Math.pow((x + 0.055) / 1.055, 2.4));
		}
		return l;
	}
}
