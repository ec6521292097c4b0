package cn.ralvitor.ecalendar.tools.task;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.Records.ContentRow;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndNoticeListActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskCategoryActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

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

	/** The system-event broadcast opens the task editor with its title and date; an empty title is refused, a task saved. */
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
		shadowOf(editor).setCurrentFocus(title); // the field typed in; the shadow activity tracks no focus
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
		assertTrue(broadcast("CN_ETOUCH_TASK_CHANGED"));
		assertTrue(syncRequested());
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
