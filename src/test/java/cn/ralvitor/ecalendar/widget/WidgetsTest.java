package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.settings.ConfigureMonthActivity;
import cn.ralvitor.ecalendar.settings.ConfigureWeatherActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;

/** The home screen widgets: month grid and weather, updated by the broadcasts they listen for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {
	/** The launcher's part: an update sent for a provider reaches each of its placed widgets. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager widgets;
	private Activity home;

	@Before
	public void setUp() {
		AppHost.startServer();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@Test
	public void monthWidgetPagesMonthsOpensDaysAndQuickAdds() {
		int id = widgets.createWidget(NewWidget_Month.class, R.layout.widget4x4);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		AppHost.idle(300);
		Calendar c = Calendar.getInstance();
		String now = month(c);
		assertEquals(now, text(id, R.id.home_widget_4_4_month));
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.home_widget_4_4_fast_add).getVisibility());

		click(id, R.id.home_widget_4_4_last);
		c.add(Calendar.MONTH, -1);
		assertEquals(month(c), text(id, R.id.home_widget_4_4_month));
		click(id, R.id.home_widget_4_4_next);
		click(id, R.id.home_widget_4_4_next);
		c.add(Calendar.MONTH, 2);
		assertEquals(month(c), text(id, R.id.home_widget_4_4_month));
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.home_widget_4_4_fast_add).getVisibility());
		// the quick button goes back to this month
		click(id, R.id.home_widget_4_4_fast_add);
		assertEquals(now, text(id, R.id.home_widget_4_4_month));

		// the 15th of the shown month opens the calendar on that day
		int[] cells = { R.id.home_widget_4_4_date14, R.id.home_widget_4_4_date15, R.id.home_widget_4_4_date16,
				R.id.home_widget_4_4_date17, R.id.home_widget_4_4_date18, R.id.home_widget_4_4_date19,
				R.id.home_widget_4_4_date20 };
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		int blanks = AppSettings.getInstance(app).getWeekStart() == 0 ? first.get(Calendar.DAY_OF_WEEK) - 1
				: (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		Intent day = started(id, cells[blanks]);
		assertEquals(ECalendar.class.getName(), day.getComponent().getClassName());
		assertEquals(2, day.getIntExtra("bootInterfaceFromWidget", 0));
		assertEquals(15, day.getIntExtra("dateFromWidget", 0));
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, day.getIntExtra("monthFromWidget", 0));
		// the title buttons add a record
		assertEquals(EcalendarHealthActivity.class.getName(), started(id, R.id.widget_title_health).getComponent().getClassName());
		assertEquals(AddRichNoteActivity.class.getName(), started(id, R.id.widget_title_note).getComponent().getClassName());
	}

	@Test
	public void monthSettingsScreenBroadcastsTheUpdateTheMonthWidgetHears() {
		int id = widgets.createWidget(NewWidget_Month.class, R.layout.widget4x4);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		AppHost.idle(300);
		click(id, R.id.home_widget_4_4_last);
		String now = month(Calendar.getInstance());
		assertTrue(!now.equals(text(id, R.id.home_widget_4_4_month)));

		ConfigureMonthActivity settings = AppHost.start(ConfigureMonthActivity.class,
				new Intent(app, ConfigureMonthActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		AppHost.tap(settings.findViewById(R.id.option_one_layout));
		AppHost.idle(300);
		assertEquals(now, text(id, R.id.home_widget_4_4_month));
	}

	@Test
	public void weatherWidgetsShowTheCitysWeatherOrAskForACity() {
		AppSettings.getInstance(app).setCityInfo("北京", "101010100");
		int big = widgets.createWidget(myWidget_weather.class, R.layout.widget_small_weather);
		int small = widgets.createWidget(myWidget_weather4x1.class, R.layout.widget_4x1_weather);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		until(() -> "北京".equals(text(big, R.id.widget_weatherCity)) && "北京".equals(text(small, R.id.widget_4x1_weather_city_tv)));
		// today's forecast, by day or by night
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 18 ? "晴" : "多云", text(big, R.id.widget_weatherTypeTxt));
		assertEquals("-4/5°", text(big, R.id.widget_weatherTempTxt));
		assertEquals("-4/5°", text(small, R.id.widget_4x1_weather_tv2));
		// both keep themselves current with a repeating alarm
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// without a city, the update the weather widget settings send makes them ask for one
		AppSettings.getInstance(app).setCityInfo("", "");
		AppHost.tap(AppHost.start(ConfigureWeatherActivity.class, new Intent(app, ConfigureWeatherActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, big))
				.findViewById(R.id.option_one_layout));
		until(() -> "点击添加天气城市".equals(text(big, R.id.widget_weatherCity))
				&& "点击添加天气城市".equals(text(small, R.id.widget_4x1_weather_city_tv)));
	}

	private String text(int id, int view) {
		return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
	}

	private void click(int id, int view) {
		AppHost.tap(onHome(id, view));
		AppHost.idle(300);
	}

	private Intent started(int id, int view) {
		AppHost.tap(onHome(id, view));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The launcher's part: the widget's current view is placed on a home screen window, where a finger reaches it. */
	private View onHome(int id, int view) {
		View widget = widgets.getViewFor(id);
		if (!widget.isAttachedToWindow()) {
			if (home == null)
				home = Robolectric.buildActivity(Activity.class).setup().get();
			if (widget.getParent() != null)
				((ViewGroup) widget.getParent()).removeView(widget);
			home.setContentView(widget);
			AppHost.idle(0);
		}
		return widget.findViewById(view);
	}

	private static String month(Calendar c) {
		int m = c.get(Calendar.MONTH) + 1;
		return c.get(Calendar.YEAR) + "-" + (m < 10 ? "0" + m : "" + m);
	}

	private static void until(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			AppHost.idle(100);
		assertTrue(done.getAsBoolean());
	}
}
