package cn.ralvitor.ecalendar.sync;

import static cn.ralvitor.ecalendar.sync.TestAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;

/** Notes and reminders uploaded by SynService and handed back to another device of the account. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String COMPLETE = "cn.ralvitor.ecalendar.sync.SynService.Complete";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		AppHost.startServer();
		wipeDatabase();
	}

	/** The app's tables as on a new install (the database handle is a static of the app and outlives a test). */
	private void wipeDatabase() {
		SQLiteDatabase db = CalendarDatabase.getInstance(ctx).getDatabase();
		for (String table : new String[] {"ecalendarTableData", "ecalendarNoteBookGroup", "ecalendarBackupDataTable"})
			db.delete(table, null, null);
	}

	private int save(cn.ralvitor.ecalendar.bean.EcalendarTableDataBean bean, String title) {
		Calendar c = Calendar.getInstance();
		bean.title = title;
		bean.syear = c.get(Calendar.YEAR);
		bean.smonth = c.get(Calendar.MONTH) + 1;
		bean.sdate = c.get(Calendar.DATE);
		bean.time = c.getTimeInMillis();
		if (bean instanceof EcalendarTableNoteBook)
			bean.data = ((EcalendarTableNoteBook) bean).beanToJsonString();
		return (int) CalendarDatabase.getInstance(ctx).insertTableData(bean);
	}

	/** Runs the sync service the app asked for, as the system would, until its completion broadcast. */
	private void runRequestedSync() {
		Intent started = null;
		for (Intent i; (i = app.getNextStartedService()) != null;)
			if (SynService.class.getName().equals(i.getComponent().getClassName()))
				started = i;
		assertTrue("no sync requested", started != null);
		app.clearBroadcastIntents();
		Robolectric.buildService(SynService.class, started).create().startCommand(0, 1);
		until(() -> {
			for (Intent i : app.getBroadcastIntents())
				if (COMPLETE.equals(i.getAction()))
					return true;
			return false;
		});
	}

	private List<String> rows(String where) {
		List<String> out = new ArrayList<>();
		try (Cursor c = CalendarDatabase.getInstance(ctx).getDatabase().query("ecalendarTableData",
				new String[] {"lineType", "title", "sid", "isSyn"}, where, null, null, null, "lineType")) {
			while (c.moveToNext())
				out.add(c.getInt(0) + ":" + c.getString(1) + ":" + !c.getString(2).isEmpty() + ":" + c.getInt(3));
		}
		return out;
	}

	/** Logs in on the app's login screen, which asks for a sync. */
	private void logIn(String phone) {
		RegistAndLoginActivity login = AppHost.start(RegistAndLoginActivity.class,
				new Intent(ctx, RegistAndLoginActivity.class));
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		int ended = TestAccount.chatLoginsEnded();
		AppHost.tap(login.findViewById(R.id.button_login));
		until(() -> login.isFinishing() && TestAccount.chatLoginsEnded() > ended);
	}

	/** The other device: no records and no account, as after a new install. */
	private void freshDevice() {
		LoginUtils.getInstance(ctx).logout(ctx);
		wipeDatabase();
		assertEquals("", UserSettings.getInstance(ctx).getUid());
	}

	@Test
	public void noteAndReminderComeBackToAnotherDeviceOfTheAccount() throws Exception {
		String phone = TestAccount.register(false);
		logIn(phone);
		save(new EcalendarTableNoteBook(), "同步的笔记");
		EcalendarTableNoticeBean reminder = new EcalendarTableNoticeBean();
		reminder.lineType = 5;
		reminder.sub_catId = 5014;
		save(reminder, "同步的提醒");
		runRequestedSync();
		assertEquals(List.of("1:同步的笔记:true:1", "5:同步的提醒:true:1"), rows(null));

		freshDevice();
		NoteBookActivity list = AppHost.start(NoteBookActivity.class, new Intent(ctx, NoteBookActivity.class));
		assertTrue(!AppHost.texts(list.getWindow().getDecorView()).contains("同步的笔记"));
		logIn(phone);
		runRequestedSync();
		assertEquals(List.of("1:同步的笔记:true:1", "5:同步的提醒:true:1"), rows(null));
		// the completion broadcast reloads the open note list
		until(() -> AppHost.texts(list.getWindow().getDecorView()).contains("同步的笔记"));
	}

	@Test
	public void deletedNoteIsDeletedOnTheServer() throws Exception {
		String phone = TestAccount.register(false);
		logIn(phone);
		int note = save(new EcalendarTableNoteBook(), "要删除的笔记");
		save(new EcalendarTableNoteBook(), "留下的笔记");
		runRequestedSync();
		// deleting marks the row 7 and unsynced; the next sync sends it and drops it here
		CalendarDatabase.getInstance(ctx).updateFlagSyn(note, 7, 0, false);
		SynService.start(ctx, -1);
		runRequestedSync();
		assertEquals(List.of("1:留下的笔记:true:1"), rows(null));

		freshDevice();
		logIn(phone);
		runRequestedSync();
		assertEquals(List.of("1:留下的笔记:true:1"), rows(null));
	}
}
