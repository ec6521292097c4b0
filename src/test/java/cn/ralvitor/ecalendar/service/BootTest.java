package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.common.AppSettings;

/** On boot the background service is started, and it sets up the day (date-change alarm, last date). */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Test
	public void bootCompletedStartsMyServiceWhichSetsUpTheDay() {
		Context app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).setLastDate(0, 0, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle(100);
		BootReceiver boot = (BootReceiver) shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).get(0);
		// the starter waits 15 s on its timer; check the wait, then run it now instead of waiting
		long wait = boot.bootTask.scheduledExecutionTime() - System.currentTimeMillis();
		assertTrue("waits " + wait, wait > 13000 && wait <= 15000);
		boot.bootTask.cancel();
		boot.bootTask.run();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		AppHost.idle(500);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH),
				AppSettings.getInstance(app).getLastDate());
		boolean dateChange = false;
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			dateChange |= "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DATE_CHANGE"
					.equals(shadowOf(a.operation).getSavedIntent().getAction());
		assertTrue("no date-change alarm", dateChange);
	}
}
