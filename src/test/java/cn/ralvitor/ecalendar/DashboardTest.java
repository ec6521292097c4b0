package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.settings.AppsAndGameActivity;
import cn.ralvitor.ecalendar.tools.astro.AstroActivity;
import cn.ralvitor.ecalendar.tools.health.HealthRecordActivity;
import cn.ralvitor.ecalendar.tools.keepaccounts.MyKeepAccountActivity;
import cn.ralvitor.ecalendar.tools.meili.AddHealthActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndNoticeListActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

/** The dashboard tab: today's date, the day's records from the database, weather, horoscope, tiles. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	private ECalendar openDashboard() {
		ECalendar home = HomeScreenTest.startHome();
		AppHost.tap(home.findViewById(R.id.rl_baoxiang));
		AppHost.idle(300);
		return home;
	}

	private static String text(ECalendar home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until done, for at most about 10 s of real time. */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		boolean ok;
		while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			AppHost.idle(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue(ok);
	}

	private void insert(int lineType, int subCat, String data) {
		EcalendarTableDataBean row = new EcalendarTableDataBean();
		row.lineType = lineType;
		row.sub_catId = subCat;
		row.data = data;
		CalendarDatabase.getInstance(ctx).insertTableData(row);
	}

	@Test
	public void showsTodayRecordsWeatherAndHoroscope() {
		AppSettings.getInstance(ctx).setCityInfo("北京", "101010100");
		EcalendarPrefs.create(ctx).setBootHoroscope("leo"); // the key the astro screen saves
		HistoryCacheManager.getInstance(ctx).deleteCache("astroBean"); // another test's sign, cached
		// the database singleton outlives a test: counts are taken from here on
		CalendarDatabase db = CalendarDatabase.getInstance(ctx);
		int notes = db.countNotes();
		int tasks = db.countEvents() + db.countAlerts() + db.countFestivals();
		double balance = AppUtils.getBalance();
		insert(1, 0, "{}");
		insert(5, 0, "{}");
		EcalendarTableKeepAccountBean bill = new EcalendarTableKeepAccountBean();
		bill.amount = 20;
		insert(7, 7002, bill.beanToDataString());

		ECalendar home = openDashboard();
		until(() -> text(home, R.id.tv_weather).startsWith("北京:") && text(home, R.id.tv_astro).contains(":"));
		Calendar today = Calendar.getInstance();
		String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
		assertTrue(text(home, R.id.tv_date).startsWith(date));
		assertEquals("" + (notes + 1), text(home, R.id.tv_rj));
		assertEquals("" + (tasks + 1), text(home, R.id.tv_hd));
		// earlier tests may have left bills: the 20 spent is taken from what was there
		double left = balance - 20;
		assertEquals(left < 0 ? String.format("本月超支%.2f元", -left) : String.format("本月结余%.2f元", left), text(home, R.id.tv_jz));
		assertEquals("狮子座:" + home.getString(R.string.star), text(home, R.id.tv_astro));

		// a changed note is counted again on its broadcast
		insert(1, 0, "{}");
		ctx.sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
		until(() -> text(home, R.id.tv_rj).equals("" + (notes + 2)));
	}

	@Test
	public void eachTileOpensItsScreen() {
		ECalendar home = openDashboard();
		Object[][] tiles = { { R.id.ll_rl, EcalendarHealthActivity.class }, { R.id.btn_tohistory, EcalendarHealthActivity.class },
				{ R.id.iv_jilu, AddHealthActivity.class }, { R.id.ll_street_photo, HealthRecordActivity.class },
				{ R.id.ll_rj, NoteBookActivity.class }, { R.id.ll_jz, MyKeepAccountActivity.class },
				{ R.id.ll_hd, TaskAndNoticeListActivity.class }, { R.id.ll_astro, AstroActivity.class },
				{ R.id.ll_weather, WeatherMainActivity.class }, { R.id.ll_app_and_game, AppsAndGameActivity.class },
				{ R.id.ll_meifenggou, WebViewActivity.class } };
		for (Object[] tile : tiles) {
			View v = home.findViewById((Integer) tile[0]);
			PeriodCalendarTest.reveal(home, v);
			AppHost.tap(v);
			Intent started = AppHost.nextStarted(home);
			assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
		}
		PeriodCalendarTest.reveal(home, home.findViewById(R.id.ll_meifenggou));
		AppHost.tap(home.findViewById(R.id.ll_meifenggou));
		assertEquals(EcalendarPrefs.create(ctx).getMeiFenGou(), AppHost.nextStarted(home).getStringExtra("webUrl"));
		// a finger on the words 添加记录 adds a record, as they say, rather than opening the calendar row they sit in
		View words = cn.ralvitor.ecalendar.tools.Records.withText(home.findViewById(R.id.ll_rl), "添加记录");
		PeriodCalendarTest.reveal(home, words);
		AppHost.tap(words);
		assertEquals(AddHealthActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
	}
}
