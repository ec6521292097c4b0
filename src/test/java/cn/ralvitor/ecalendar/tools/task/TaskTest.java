package cn.ralvitor.ecalendar.tools.task;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.tools.Records.ContentRow;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndNoticeListActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskCategoryActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its controls are tapped where they are drawn
public class TaskTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		signedInOnWifi();
		noRecords();
	}

	/** Each choice of the "what to add" menu opens its editor with the kind and the preset date. */
	@Test
	public void categoryMenuOpensEachEditorWithItsKindAndDate() throws Exception {
		TaskCategoryActivity menu = AppHost.start(TaskCategoryActivity.class, new Intent(app(), TaskCategoryActivity.class)
				.putExtra("year", 2030).putExtra("month", 5).putExtra("date", 20));
		int[][] choices = { { R.id.ll_task, 1000 }, { R.id.ll_notice, 1003 }, { R.id.ll_anniversary, 1004 },
				{ R.id.ll_countdown, 1005 }, { R.id.ll_note, -1 } };
		for (int[] c : choices) {
			AppHost.tap(menu.findViewById(c[0]));
			Intent next = AppHost.nextStarted(menu);
			assertEquals(2030, next.getIntExtra("year", 0));
			assertEquals(20, next.getIntExtra("date", 0));
			if (c[1] == 1000)
				assertEquals(TaskAddActivity.class.getName(), next.getComponent().getClassName());
			else if (c[1] == -1)
				assertEquals(AddRichNoteActivity.class.getName(), next.getComponent().getClassName());
			else
				assertEquals(NoticeAndTaskAddActivity.class.getName(), next.getComponent().getClassName());
			if (c[1] != -1)
				assertEquals(c[1], next.getIntExtra("sub_catId", 0));
		}
	}

	/**
	 * The system-event broadcast opens the task editor with its title and date; an empty title is refused, a task
	 * saved, its reminder cleared by 关闭提醒.
	 */
	@Test
	public void systemEventOpensTaskEditorWhichSavesTask() throws Exception {
		app().sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.SYSTEMEVENTADD")
				.setPackage(app().getPackageName()).putExtra("title", "开会").putExtra("year", 2030).putExtra("month", 5)
				.putExtra("date", 20).putExtra("hour", 9).putExtra("minute", 30));
		AppHost.idle(100);
		Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TaskAddActivity.class.getName(), open.getComponent().getClassName());
		TaskAddActivity editor = (TaskAddActivity) AppHost.follow(open);
		EditText title = (EditText) editor.findViewById(R.id.titleText);
		assertEquals("开会", title.getText().toString());
		AppHost.tap(title);
		shadowOf(editor).setCurrentFocus(title); // the field typed in; the shadow activity tracks no focus
		AppHost.tap(editor.findViewById(R.id.cancelTimeOk));
		title.setText("  ");
		AppHost.tap(editor.findViewById(R.id.ok));
		assertFalse(editor.isFinishing());
		assertNotNull(title.getError());
		title.setText("开会");
		AppHost.tap(editor.findViewById(R.id.ok));
		assertTrue(editor.isFinishing());
		ContentRow task = rows("title=?", "开会").get(0);
		assertEquals(3, task.i("lineType"));
		assertEquals(1000, task.i("sub_catid"));
		assertEquals(2030, task.i("syear"));
		assertEquals(9, task.i("shour"));
		assertEquals(30, task.i("sminute"));
		assertEquals(0, task.i("isRing"));
		assertTrue(broadcast("CN_ETOUCH_TASK_CHANGED"));
		assertTrue(syncRequested());
	}

	/** Picks 每周 on the reminder selector opened by the row, and confirms it. */
	static void pickWeekly(Activity a, int row) {
		AppHost.tap(a.findViewById(row));
		AppHost.idle(100);
		AppHost.tap(a.findViewById(R.id.layout_cycle));
		AppHost.idle(100);
		WheelView cycle = all(a.findViewById(R.id.fl_settings), WheelView.class).get(0);
		cn.ralvitor.ecalendar.tools.notice.NoticeTest.spin(cycle, java.util.Arrays.asList(a.getResources().getStringArray(R.array.alert_cycle_array)).indexOf("每周"));
		AppHost.tap(a.findViewById(R.id.btn_action_positive));
		AppHost.idle(100);
	}

	/** Whether the day's schedules, as a day screen lists them, hold this title. */
	static boolean listedOn(String title, int year, int month, int date) {
		for (EcalendarTableDataBean b : new CalendarDataLoader().loadDaySchedules(app(), year, month, date))
			if (title.equals(b.title))
				return true;
		return false;
	}

	/**
	 * A weekly task takes its start date's weekday, Monday first: from the add-task tab a Wednesday
	 * (2026-12-16) is "0010000" (三), a Sunday (2026-12-20) the last bit, "0000001" (日), each listed on its
	 * weekday every week; the task edit screen gives a Sunday the same bit.
	 */
	@Test
	public void weeklyTaskTakesItsWeekdaySundayTheLastBit() throws Exception {
		int[][] days = { { 16, Integer.parseInt("0010000", 2) }, { 20, Integer.parseInt("0000001", 2) } };
		String[] shown = { "三", "日" };
		for (int i = 0; i < days.length; i++) {
			String title = "周任务" + days[i][0];
			NoticeAndTaskAddActivity tab = AppHost.start(NoticeAndTaskAddActivity.class,
					new Intent(app(), NoticeAndTaskAddActivity.class).putExtra("sub_catId", 1000)
							.putExtra("year", 2026).putExtra("month", 12).putExtra("date", days[i][0]));
			EditText title1 = (EditText) tab.findViewById(R.id.et_title);
			shadowOf(tab).setCurrentFocus(title1); // the field typed in; the shadow activity tracks no focus
			title1.setText(title);
			pickWeekly(tab, R.id.rl_remind);
			String repeat = ((TextView) tab.findViewById(R.id.tv_repeat)).getText().toString();
			assertTrue(repeat, repeat.endsWith(shown[i]));
			AppHost.tap(tab.findViewById(R.id.tv_ok));
			assertTrue(tab.isFinishing());
			ContentRow task = rows("title=?", title).get(0);
			assertEquals(3, task.i("cycle"));
			assertEquals(days[i][1], task.i("cycleweek"));
			for (int week = 0; week < 3; week++) {
				Calendar c = Calendar.getInstance();
				c.set(2026, 11, days[i][0] + 7 * week);
				assertTrue(title + " " + c.getTime(), listedOn(title, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
				c.add(Calendar.DATE, 1);
				assertFalse(title + " " + c.getTime(), listedOn(title, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
			}
		}

		TaskAddActivity editor = AppHost.start(TaskAddActivity.class, new Intent(app(), TaskAddActivity.class)
				.putExtra("title", "周日编辑").putExtra("year", 2026).putExtra("month", 12).putExtra("date", 20));
		shadowOf(editor).setCurrentFocus(editor.findViewById(R.id.titleText));
		pickWeekly(editor, R.id.remindSelector);
		assertTrue(((TextView) editor.findViewById(R.id.repeat_text)).getText().toString().endsWith("日"));
		AppHost.tap(editor.findViewById(R.id.ok));
		assertEquals(Integer.parseInt("0000001", 2), rows("title=?", "周日编辑").get(0).i("cycleweek"));
		assertTrue(listedOn("周日编辑", 2027, 1, 3));
	}

	/** A task whose start is moved in the editor is saved with the new start time, not the old one. */
	@Test
	public void editedTaskSavesItsNewStartTime() throws Exception {
		TaskAddActivity editor = AppHost.start(TaskAddActivity.class, new Intent(app(), TaskAddActivity.class)
				.putExtra("title", "改时间").putExtra("year", 2030).putExtra("month", 1).putExtra("date", 2)
				.putExtra("hour", 9).putExtra("minute", 0));
		shadowOf(editor).setCurrentFocus(editor.findViewById(R.id.titleText));
		AppHost.tap(editor.findViewById(R.id.ok));
		int id = rows("title=?", "改时间").get(0).i("id");

		TaskAddActivity edit = AppHost.start(TaskAddActivity.class, new Intent(app(), TaskAddActivity.class).putExtra("id", id));
		until(() -> "改时间".equals(((EditText) edit.findViewById(R.id.titleText)).getText().toString()));
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.titleText));
		AppHost.tap(edit.findViewById(R.id.start_date_button));
		AppHost.idle(100);
		cn.ralvitor.ecalendar.tools.notice.NoticeTest.spin((WheelView) edit.findViewById(R.id.wheel_hour), 15);
		AppHost.tap(edit.findViewById(R.id.text_action_done));
		AppHost.tap(edit.findViewById(R.id.ok));
		assertTrue(edit.isFinishing());
		ContentRow task = rows("id=?", "" + id).get(0);
		assertEquals(15, task.i("shour"));
		Calendar start = Calendar.getInstance();
		start.set(2030, 0, 2, 15, 0);
		assertEquals(start.getTimeInMillis() / 60000, Long.parseLong(task.s("time")) / 60000);
	}

	/** A task opened from the task list previews its title, toggles its ring, offers edit, and deletes on confirm. */
	@Test
	public void taskPreviewTogglesRingEditsAndDeletes() throws Exception {
		TaskAddActivity editor = AppHost.start(TaskAddActivity.class, new Intent(app(), TaskAddActivity.class)
				.putExtra("title", "交材料").putExtra("year", 2030).putExtra("month", 1).putExtra("date", 2));
		shadowOf(editor).setCurrentFocus(editor.findViewById(R.id.titleText));
		AppHost.tap(editor.findViewById(R.id.ok));
		int id = rows("title=?", "交材料").get(0).i("id");

		TaskAndNoticeListActivity list = AppHost.start(TaskAndNoticeListActivity.class,
				new Intent(app(), TaskAndNoticeListActivity.class));
		AppHost.tap(list.findViewById(R.id.task_tab));
		until(() -> withText(list.getWindow().getDecorView(), "交材料") != null);
		tapRow(list.getWindow().getDecorView(), "交材料", R.id.layout_content);
		Intent open = AppHost.nextStarted(list);
		assertEquals(id, open.getIntExtra("dataId", 0));
		TaskPreviewActivity preview = (TaskPreviewActivity) AppHost.follow(open);
		until(() -> withText(preview.getWindow().getDecorView(), "交材料") != null);

		int ring = rows("id=?", "" + id).get(0).i("isRing");
		AppHost.tap(preview.findViewById(R.id.ring_checkBox));
		until(() -> rows("id=?", "" + id).get(0).i("isRing") == (ring == 0 ? 2 : 0));
		assertEquals(6, rows("id=?", "" + id).get(0).i("flag"));

		AppHost.tap(preview.findViewById(R.id.btn_edit));
		Intent edit = AppHost.nextStarted(preview);
		assertEquals(TaskAddActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getIntExtra("id", 0));

		AppHost.tap(preview.findViewById(R.id.btn_more));
		popupItem(preview.getString(R.string.menu_delete));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertTrue(rows("id=?", "" + id).isEmpty());
	}
}
