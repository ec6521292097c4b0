package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

/** The day's health entry, opened from the dashboard's record button. */
@RunWith(RobolectricTestRunner.class)
public class AddHealthTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	@Test
	public void periodStartTappedFromTheDashboardIsSavedForToday() throws Exception {
		ECalendar home = FeedTest.home();
		AppHost.tap(home.findViewById(R.id.rl_baoxiang));
		Community.until(() -> home.findViewById(R.id.iv_jilu) != null);
		AppHost.tap(home.findViewById(R.id.iv_jilu));
		Intent open = AppHost.nextStarted(home);
		AddHealthActivity entry = (AddHealthActivity) AppHost.follow(open);
		Calendar today = Calendar.getInstance();
		assertTrue(Community.texts(entry).contains((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日 经期记录"));

		AppHost.tap(entry.findViewById(R.id.ll_peroid_type_one));
		AppHost.idle(300);
		Cursor c = CalendarDatabase.getInstance(entry).getHealthyByDate(6001, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
		assertTrue(c.moveToFirst());
		assertEquals("{\"type\":1}", c.getString(c.getColumnIndex("data")));
		c.close();

		AppHost.tap(entry.findViewById(R.id.top_btn_confirm));
		Community.until(entry::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
	}
}
