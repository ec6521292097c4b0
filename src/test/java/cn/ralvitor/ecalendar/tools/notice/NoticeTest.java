package cn.ralvitor.ecalendar.tools.notice;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.Records.ContentRow;
import cn.ralvitor.ecalendar.tools.task.activity.BirthDayListActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndNoticeListActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its controls are tapped where they are drawn
public class NoticeTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		signedInOnWifi();
		noRecords();
		android.provider.Settings.System.putString(app().getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
	}

	static List<WheelView> wheels(Activity a) {
		return wheels(a, R.id.picker_container);
	}

	static List<WheelView> wheels(Activity a, int container) {
		AppHost.idle(100);
		return all(a.findViewById(container), WheelView.class);
	}

	/**
	 * Drags the wheel by finger, within its middle four fifths, until its current item is the wanted
	 * one. A row is taken as a fifth of its height, and grown when a drag moves no row (a three-row wheel).
	 * Fails when the wheel's middle lies outside its window, where no finger reaches.
	 */
	public static void spin(WheelView wheel, int item) {
		int[] at = new int[2];
		float row = wheel.getHeight() / 5f;
		for (int tries = 0; tries < 60 && wheel.getCurrentItem() != item; tries++) {
			int before = wheel.getCurrentItem();
			wheel.getLocationInWindow(at);
			float mid = at[1] + wheel.getHeight() / 2f, reach = wheel.getHeight() * 0.4f;
			float half = Math.max(-reach, Math.min(reach, (before - item) * row / 2));
			assertTrue("wheel's middle " + mid + " off its window", mid > 0 && mid < wheel.getRootView().getHeight());
			// a finger moving up brings later items to the centre
			AppHost.drag(wheel, at[0] + wheel.getWidth() / 2f, mid - half, mid + half);
			if (wheel.getCurrentItem() == before)
				row *= 1.5f;
		}
		assertEquals(item, wheel.getCurrentItem());
	}

	static ScheduledAlarm alarmFor(int id) {
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (shadowOf(a.operation).getRequestCode() == id)
				return a;
		return null;
	}

	/** A reminder added from the list (today at a minute still ahead, on time, every day) is saved, broadcast, synced, scheduled and listed. */
	@Test
	public void reminderAddedFromListIsSavedScheduledAndListed() throws Exception {
		Calendar at = dueAhead();
		TaskAndNoticeListActivity list = AppHost.start(TaskAndNoticeListActivity.class,
				new Intent(app(), TaskAndNoticeListActivity.class));
		AppHost.tap(list.findViewById(R.id.add_btn));
		Intent add = AppHost.nextStarted(list);
		assertEquals(5014, add.getIntExtra("sub_catId", 0));
		NoticeAndTaskAddActivity editor = (NoticeAndTaskAddActivity) AppHost.follow(add);
		NoticeEditFragment notice = editor.noticeFragment;
		// 关闭/保存 stand above the title box
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(editor.findViewById(R.id.confirm_button), notice.titleEdit));
		notice.titleEdit.setText("交电费");
		AppHost.tap(editor.findViewById(R.id.ll_notice_time_row));
		List<WheelView> time = wheels(editor);
		spin(time.get(0), at.get(Calendar.HOUR_OF_DAY));
		spin(time.get(1), at.get(Calendar.MINUTE));
		AppHost.tap(editor.findViewById(R.id.right_button));
		AppHost.tap(editor.findViewById(R.id.ll_notice_advance_row));
		spin(wheels(editor).get(0), 1);
		AppHost.tap(editor.findViewById(R.id.ll_picker_tab_right));
		spin(wheels(editor).get(0), 4);
		AppHost.tap(editor.findViewById(R.id.right_button));
		assertEquals("准时提醒,每天", ((android.widget.TextView) editor.findViewById(R.id.tip_row_text)).getText().toString());
		AppHost.tap(editor.findViewById(R.id.confirm_button));
		assertTrue(editor.isFinishing());

		ContentRow row = rows("title=?", "交电费").get(0);
		assertEquals(5, row.i("lineType"));
		assertEquals(5014, row.i("sub_catid"));
		assertEquals(at.get(Calendar.HOUR_OF_DAY), row.i("shour"));
		assertEquals(at.get(Calendar.MINUTE), row.i("sminute"));
		assertEquals(2, row.i("isRing"));
		assertEquals(3, row.i("cycle"));
		assertTrue(broadcast("CN_ETOUCH_NOTICE_CHANGED"));
		assertTrue(syncRequested());
		until(() -> alarmFor(row.i("id")) != null);
		assertEquals("due minute (minutes since 1970)", at.getTimeInMillis() / 60000, alarmFor(row.i("id")).getTriggerAtMs() / 60000);

		TaskAndNoticeListActivity again = AppHost.start(TaskAndNoticeListActivity.class,
				new Intent(app(), TaskAndNoticeListActivity.class));
		until(() -> AppHost.texts(again.getWindow().getDecorView()).contains("交电费"));
	}

	/** On a Sunday's reminder, 提前10分钟 picked on the advance wheel saves 600 s, and 每周 saves Sunday's bit and fires on a Sunday. */
	@Test
	public void advancePickedAndSundayWeeklyAreWhatIsSaved() throws Exception {
		Calendar sunday = Calendar.getInstance();
		sunday.add(Calendar.DATE, -7 - (sunday.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		NoticeAndTaskAddActivity editor = AppHost.start(NoticeAndTaskAddActivity.class,
				new Intent(app(), NoticeAndTaskAddActivity.class).putExtra("year", sunday.get(Calendar.YEAR))
						.putExtra("month", sunday.get(Calendar.MONTH) + 1).putExtra("date", sunday.get(Calendar.DATE))
						.putExtra("hour", 23).putExtra("minute", 59));
		editor.noticeFragment.titleEdit.setText("周日浇花");
		AppHost.tap(editor.findViewById(R.id.ll_notice_advance_row));
		WheelView advance = wheels(editor).get(0);
		java.lang.reflect.Field items = WheelView.class.getDeclaredField("adapter");
		items.setAccessible(true);
		cn.ralvitor.ecalendar.tools.wheel.WheelAdapter listed = (cn.ralvitor.ecalendar.tools.wheel.WheelAdapter) items.get(advance);
		for (int i = 0; i < listed.getItemsCount(); i++)
			if (listed.getItem(i).equals("提前10分钟"))
				spin(advance, i);
		AppHost.tap(editor.findViewById(R.id.ll_picker_tab_right));
		spin(wheels(editor).get(0), 3);
		AppHost.tap(editor.findViewById(R.id.right_button));
		assertEquals("提前10分钟,每周", ((android.widget.TextView) editor.findViewById(R.id.tip_row_text)).getText().toString());
		AppHost.tap(editor.findViewById(R.id.confirm_button));

		ContentRow row = rows("title=?", "周日浇花").get(0);
		assertEquals(600, row.i("advance"));
		assertEquals(3, row.i("cycle"));
		assertEquals(Integer.parseInt("0000001", 2), row.i("cycleweek"));
		// its detail counts down to the coming Sunday whose 23:59 is still ahead (in that minute it has passed)
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MINUTE, 1);
		while (next.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
			next.add(Calendar.DATE, 1);
		NoticeDetailActivity detail = AppHost.start(NoticeDetailActivity.class,
				new Intent(app(), NoticeDetailActivity.class).putExtra("dataId", row.i("id")));
		String day = next.get(Calendar.YEAR) + detail.getString(R.string.year) + (next.get(Calendar.MONTH) + 1)
				+ detail.getString(R.string.month) + next.get(Calendar.DATE) + detail.getString(R.string.date_day);
		List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith(day)));
	}

	/** On a 12-hour phone, a reminder at 12:00 pm moved to minute 30 is saved at 12:30, not 00:30. */
	@Test
	public void noonMinutePickedOnTwelveHourClockStaysNoon() throws Exception {
		android.provider.Settings.System.putString(app().getContentResolver(), android.provider.Settings.System.TIME_12_24, "12");
		NoticeAndTaskAddActivity editor = AppHost.start(NoticeAndTaskAddActivity.class,
				new Intent(app(), NoticeAndTaskAddActivity.class).putExtra("hour", 12).putExtra("minute", 0));
		editor.noticeFragment.titleEdit.setText("午饭");
		AppHost.tap(editor.findViewById(R.id.ll_notice_time_row));
		spin(wheels(editor).get(1), 30);
		AppHost.tap(editor.findViewById(R.id.right_button));
		AppHost.tap(editor.findViewById(R.id.confirm_button));
		ContentRow row = rows("title=?", "午饭").get(0);
		assertEquals(12, row.i("shour"));
		assertEquals(30, row.i("sminute"));
	}

	static NoticeAndTaskAddActivity editor(int subCatId) {
		return AppHost.start(NoticeAndTaskAddActivity.class,
				new Intent(app(), NoticeAndTaskAddActivity.class).putExtra("sub_catId", subCatId));
	}

	/** The phone book: one number saved without a name. */
	public static class NamelessContact extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			c.addRow(new Object[] { null, "13900000000", 0, 1 });
			return c;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A number without a name, picked before (its number stands for its name), is listed and stays picked. */
	@Test
	public void namelessContactPickedBeforeStaysPicked() throws Exception {
		org.robolectric.Robolectric.setupContentProvider(NamelessContact.class, "com.android.contacts");
		SelectContactActivity pick = AppHost.start(SelectContactActivity.class, new Intent(app(), SelectContactActivity.class)
				.putExtra("sub_catId", "1003").putExtra("contacts", "[{\"name\":\"13900000000\",\"phone\":\"13900000000\",\"icon\":\"\",\"email\":\"\"}]"));
		until(() -> ((android.widget.ListView) pick.findViewById(R.id.contactListView)).getAdapter() != null);
		AppHost.tap(pick.findViewById(R.id.btn_confirm));
		assertTrue(pick.isFinishing());
		assertTrue(shadowOf(pick).getResultIntent().getStringExtra("contacts").contains("\"phone\":\"13900000000\""));
	}

	/** A birthday needs a name; one taken from a contact on a lunar date is saved with the contact and listed. */
	@Test
	public void birthdayFromContactOnLunarDateIsSavedAndListed() throws Exception {
		BirthDayListActivity list = AppHost.start(BirthDayListActivity.class, new Intent(app(), BirthDayListActivity.class));
		AppHost.tap(list.findViewById(R.id.add_btn));
		Intent add = AppHost.nextStarted(list);
		assertEquals(1003, add.getIntExtra("sub_catId", 0));
		NoticeAndTaskAddActivity editor = (NoticeAndTaskAddActivity) AppHost.follow(add);
		AppHost.tap(editor.findViewById(R.id.btn_save));
		assertFalse(editor.isFinishing());
		assertEquals(0, rows("lineType=2").size());

		AppHost.tap(editor.findViewById(R.id.btn_contact_pick));
		Intent pick = AppHost.nextStarted(editor);
		assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("contacts", "[{\"name\":\"妈妈\",\"phone\":\"13900000000\",\"icon\":\"\"}]"));
		assertEquals("妈妈", editor.birthdayFragment.getTitleText());
		AppHost.tap(editor.findViewById(R.id.date_row));
		AppHost.idle(100);
		AppHost.tap(withText(editor.findViewById(R.id.fl_picker), "农历"));
		List<WheelView> date = wheels(editor, R.id.fl_picker);
		// the wheels open at the screen's foot: the user pushes the form up to them
		int[] at = new int[2];
		date.get(1).getLocationInWindow(at);
		AppHost.drag(date.get(1), 20, at[1] - 20, at[1] - 320);
		spin(date.get(1), 0);
		spin(date.get(2), 4);
		AppHost.tap(editor.findViewById(R.id.btn_confirm));
		AppHost.tap(editor.findViewById(R.id.btn_save));
		assertTrue(editor.isFinishing());

		ContentRow row = rows("lineType=2").get(0);
		assertEquals(1003, row.i("sub_catid"));
		assertEquals("妈妈", row.s("title"));
		assertEquals(0, row.i("isNormal"));
		assertEquals(1, row.i("smonth"));
		assertEquals(5, row.i("sdate"));
		assertTrue(row.s("data"), row.s("data").contains("13900000000"));
		assertTrue(broadcast("CN_ETOUCH_NOTICE_CHANGED"));
		BirthDayListActivity again = AppHost.start(BirthDayListActivity.class, new Intent(app(), BirthDayListActivity.class));
		until(() -> AppHost.texts(again.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("妈妈(")));
	}

	/** The anniversary tab saves an anniversary row (1004); the task tab refuses an empty title and saves a task (1000). */
	@Test
	public void anniversaryAndTaskTabsSaveTheirKinds() throws Exception {
		NoticeAndTaskAddActivity editor = editor(1004);
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(editor.findViewById(R.id.ib_save), editor.findViewById(R.id.edit_notice_title)));
		((EditText) editor.findViewById(R.id.edit_notice_title)).setText("结婚纪念日");
		AppHost.tap(editor.findViewById(R.id.ib_save));
		ContentRow anniversary = rows("title=?", "结婚纪念日").get(0);
		assertEquals(2, anniversary.i("lineType"));
		assertEquals(1004, anniversary.i("sub_catid"));

		editor = editor(5014);
		AppHost.tap(editor.findViewById(R.id.top_tab_rb4));
		AppHost.idle(100);
		AppHost.tap(editor.findViewById(R.id.tv_ok));
		assertFalse(editor.isFinishing());
		EditText title = (EditText) editor.findViewById(R.id.et_title);
		shadowOf(editor).setCurrentFocus(title); // the field typed in; the shadow activity tracks no focus
		title.setText("写周报");
		AppHost.tap(editor.findViewById(R.id.tv_ok));
		assertTrue(editor.isFinishing());
		ContentRow task = rows("title=?", "写周报").get(0);
		assertEquals(3, task.i("lineType"));
		assertEquals(1000, task.i("sub_catid"));
		assertTrue(broadcast("CN_ETOUCH_TASK_CHANGED"));
	}

	/** The detail opened from the list counts down to the next time, toggles the ring, offers edit and share, and deletes a synced reminder as flag 7. */
	@Test
	public void detailCountsDownTogglesRingEditsSharesAndDeletes() throws Exception {
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 3);
		EcalendarTableDataBean bean = new EcalendarTableDataBean();
		bean.lineType = 5;
		bean.sub_catId = 5014;
		bean.title = "体检";
		bean.sid = "s-9";
		bean.isSyn = 1;
		bean.syear = due.get(Calendar.YEAR);
		bean.smonth = due.get(Calendar.MONTH) + 1;
		bean.sdate = due.get(Calendar.DATE);
		bean.shour = 10;
		int id = (int) CalendarDatabase.getInstance(app()).insertTableData(bean);

		TaskAndNoticeListActivity list = AppHost.start(TaskAndNoticeListActivity.class,
				new Intent(app(), TaskAndNoticeListActivity.class));
		until(() -> withText(list.getWindow().getDecorView(), "体检") != null);
		tapRow(list.getWindow().getDecorView(), "体检", R.id.notice_item_main_layout);
		Intent open = AppHost.nextStarted(list);
		assertEquals(id, open.getIntExtra("dataId", 0));
		NoticeDetailActivity detail = (NoticeDetailActivity) AppHost.follow(open);
		List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("体检") && shown.contains(detail.getString(R.string.day)));
		long days = (due.getTimeInMillis() - System.currentTimeMillis()) / 86400000L;
		assertTrue(shown.toString(), shown.contains(String.format("%02d", days)) || shown.contains(String.format("%02d", days + 1)));

		AppHost.tap(detail.findViewById(R.id.imageView_event_ring));
		assertEquals(0, rows("id=?", "" + id).get(0).i("isRing"));
		AppHost.tap(detail.findViewById(R.id.imageView_event_ring));
		assertEquals(2, rows("id=?", "" + id).get(0).i("isRing"));

		AppHost.tap(detail.findViewById(R.id.iv_edit));
		Intent edit = AppHost.nextStarted(detail);
		assertEquals(NoticeAndTaskAddActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getIntExtra("dataId", 0));
		AppHost.tap(detail.findViewById(R.id.iv_share));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();

		AppHost.tap(detail.findViewById(R.id.iv_more));
		popupItem(detail.getString(R.string.item_delete));
		press(android.app.AlertDialog.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertEquals(7, rows("id=?", "" + id).get(0).i("flag"));
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isDelete", false));
		assertTrue(syncRequested());
	}
}
