package cn.ralvitor.ecalendar.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

/** Sharing to Weibo: the OAuth screen first; a share timed for later kept and sent by its alarm. */
@RunWith(RobolectricTestRunner.class)
public class ShareToSnsTest {
	static final String TEXT = "好文分享\nhttp://share.example/t/2";

	@Before
	public void setUp() {
		AppHost.startServer();
	}

	static ShareToSnsActivity open() {
		return AppHost.start(ShareToSnsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareToSnsActivity.class)
				.putExtra("sendByWhat", "SINA").putExtra("context", TEXT));
	}

	@Test
	public void withoutTokenTheOauthScreenOpens() {
		ShareToSnsActivity sns = open();
		Intent oauth = AppHost.nextStarted(sns);
		assertEquals(OauthManagerActivity.class.getName(), oauth.getComponent().getClassName());
		assertEquals(1, oauth.getIntExtra("oauthType", 0));
	}

	@Test
	public void timedShareIsKeptAndItsAlarmSendsItWhenDue() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.getSharedPreferences("EvteRio", 0).edit().putString("Sina_access_token", "token").commit();
		ShareToSnsActivity sns = open();
		assertNull(AppHost.nextStarted(sns));
		AppHost.tap(sns.findViewById(R.id.next_btn_time));
		Dialog time = ShadowDialog.getLatestDialog();
		AppHost.tap(time.findViewById(R.id.btn_ok));
		TestAccount.until(() -> count() == 1);
		TestAccount.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(sns.getString(R.string.fmt_xdcfbtime)));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		Intent due = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.DELAY_SHARE", due.getAction());

		// offline when it is due: it stays kept and a notification offers to send it again
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ctx.sendBroadcast(due);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		TestAccount.until(() -> shadowOf(nm).getAllNotifications().size() > 0);
		Intent resend = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ShareToSnsActivity.class.getName(), resend.getComponent().getClassName());
		assertTrue(resend.getStringExtra("context").startsWith("好文分享"));
		assertEquals(1, count());
	}

	@Test
	public void shareThreadEndsOnceItHasPosted() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new ShareManager(ctx).startShare(TEXT, "SINA", "", false, "");
		AppHost.joinWorkers(t -> t instanceof SharePostThread);
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t instanceof SharePostThread);
	}

	static int count() {
		Cursor c = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDelayedShareByContent(TEXT);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
