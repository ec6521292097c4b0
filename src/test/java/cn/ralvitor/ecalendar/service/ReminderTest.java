package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.HolidayBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HolidayDatabaseManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.tools.Records;
import cn.ralvitor.ecalendar.tools.notice.NoticeActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;

/** The reminder engine: a saved reminder is scheduled, fires and shows the alert screen. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** A lunar yearly birthday on today's lunar date, due at a minute still ahead today. */
	@Test
	public void savedLunarReminderFiresAndShowsTitleAndLunarDate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Calendar at = Records.dueAhead();
		long[] lunar = CnNongLiManager.calGongliToNongli(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1,
				at.get(Calendar.DAY_OF_MONTH));
		EcalendarTableDataBean bean = new EcalendarTableDataBean();
		bean.title = "妈妈生日";
		bean.lineType = 2;
		bean.sub_catId = 1004;
		bean.isNormal = 0;
		bean.cycle = 1;
		bean.isRing = 1;
		bean.syear = (int) lunar[0] - 30;
		bean.nyear = (int) lunar[0];
		bean.smonth = bean.nmonth = (int) lunar[1];
		bean.sdate = bean.ndate = (int) lunar[2];
		bean.shour = bean.nhour = at.get(Calendar.HOUR_OF_DAY);
		bean.sminute = bean.nminute = at.get(Calendar.MINUTE);
		AppSettings.getInstance(app).setShowGuide(true); // birthday reminders on, the default
		AppHost.startServer();
		AccountInfoPrefs.getInstance(app).setUserLogo("http://127.0.0.1:" + Integer.getInteger("ecalendar.server.port", 18089) + "/stickers/heart.png");
		bean.id = (int) CalendarDatabase.getInstance(app).insertTableData(bean);
		ReminderManager.getInstance(app).updateNotice(5, bean.id);

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = null;
		for (int i = 0; i < 50 && alarm == null; i++) {
			AppHost.idle(100);
			for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
				if (shadowOf(a.operation).getRequestCode() == bean.id)
					alarm = a;
		}
		assertNotNull("no alarm for the saved reminder", alarm);
		assertEquals("due minute (minutes since 1970)", at.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

		alarm.operation.send();
		AppHost.idle(200);
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoticeRemindActivity.class.getName(), shown.getComponent().getClassName());
		NoticeRemindActivity screen = (NoticeRemindActivity) AppHost.follow(shown);
		assertEquals("妈妈生日[30周年]", ((TextView) screen.findViewById(R.id.notice_title)).getText().toString());
		assertEquals(CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1]
				+ String.format(" %02d时%02d分", bean.shour, bean.sminute), ((TextView) screen.findViewById(R.id.notice_time)).getText().toString());
		// the account's picture shows and stays through the next layout
		for (int i = 0; i < 50 && screen.avatarBitmap == null; i++)
			AppHost.idle(100);
		AppHost.idle(100);
		screen.avatarImage.requestLayout();
		AppHost.idle(100);
		assertTrue(screen.avatarImage.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) screen.avatarImage.getDrawable()).getBitmap() == screen.avatarBitmap);
		Intent ring = null;
		for (Intent i : shadowOf(screen).getAllStartedServices())
			if (i.getComponent().getClassName().equals(RingService.class.getName()))
				ring = i;
		assertTrue(ring.getBooleanExtra("isNotice", false));

		// the close button stops the ring and dismisses the alert
		AppHost.tap(screen.findViewById(R.id.left_button));
		AppHost.idle(100);
		assertEquals(RingService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** The evening before a make-up workday (status 1) a 19:00 alarm posts the 调休 notice, which opens the reminder list; not before a holiday. */
	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the notice's buttons are tapped where they are drawn
	public void makeUpWorkdayTomorrowGetsEveningNotice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int[] tomorrow = AppUtils.getTomorrowDate();
		HolidayBean day = new HolidayBean();
		day.date = tomorrow[0] * 10000 + tomorrow[1] * 100 + tomorrow[2];
		day.status = 0;
		HolidayDatabaseManager holidays = HolidayDatabaseManager.getInstance(app);
		holidays.deleteHolidays();
		holidays.insertHoliday(day, "cn");
		AppSettings.getInstance(app).setLastJiabanDate("");
		Intent timeChanged = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_TimeChanged");
		app.sendBroadcast(timeChanged);
		AppHost.idle(200);
		assertNull("holiday tomorrow", alarmFor(app, "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_Jiaban"));

		holidays.deleteHolidays();
		day.status = 1;
		holidays.insertHoliday(day, "cn");
		app.sendBroadcast(timeChanged);
		AppHost.idle(200);
		ScheduledAlarm alarm = alarmFor(app, "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_Jiaban");
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(19, due.get(Calendar.HOUR_OF_DAY));
		alarm.operation.send();
		AppHost.idle(100);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("注意：明天节假日调休", shadowOf(shadowOf(nm).getNotification(100)).getContentTitle().toString());

		// the notice opens the reminder list: 添加 starts a new reminder, 返回 the calendar
		NoticeActivity screen = (NoticeActivity) AppHost.follow(shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent());
		AppHost.tap(Records.withText(screen.getWindow().getDecorView(), "添加"));
		Intent add = AppHost.nextStarted(screen);
		assertEquals(NoticeAndTaskAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(5014, add.getIntExtra("catId", 0));
		AppHost.tap(Records.withText(screen.getWindow().getDecorView(), "返回"));
		assertEquals(ECalendar.class.getName(), AppHost.nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** The reminder ring vibrates, and stops itself after 55 s or when a call comes in. */
	@Test
	public void ringStopsAfterTimeoutOrIncomingCall() {
		Context app = RuntimeEnvironment.getApplication();
		// the device's notification sound, 3 s long
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION,
				Uri.parse("content://media/internal/audio/media/1"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent ring = new Intent(app, RingService.class).putExtra("isNotice", true);
		RingService service = Robolectric.buildService(RingService.class, ring).create().startCommand(0, 1).get();
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(54));
		assertFalse(shadowOf(service).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shadowOf(service).isStoppedBySelf());

		service = Robolectric.buildService(RingService.class, ring).create().startCommand(0, 1).get();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** With no notification sound on the device the reminder ring still vibrates and stops after 55 s. */
	@Test
	public void ringWithoutANotificationSoundStillVibratesAndStops() {
		Context app = RuntimeEnvironment.getApplication();
		Intent ring = new Intent(app, RingService.class).putExtra("isNotice", true);
		RingService service = Robolectric.buildService(RingService.class, ring).create().startCommand(0, 1).get();
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static ScheduledAlarm alarmFor(Context app, String action) {
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		return null;
	}
}
