package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

/** Local search over notes, reminders and tasks, and the screen of rows not yet synced. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppHost.startServer();
		CalendarDatabase.getInstance(app).getDatabase().delete("ecalendarTableData", null, null);
	}

	@Test
	public void keywordHitsArePagedOpenedEditedSharedAndDeleted() throws Exception {
		long note = 0;
		for (int i = 0; i < 22; i++)
			note = add(1, "周报" + i, 0, null, 1);
		long reminder = add(2, "交周报提醒", 5001, null, 1);
		long task = add(3, "周报任务", 1000, null, 1);
		add(1, "买菜", 0, null, 1);

		SearchAllDataActivity a = search("周报");
		assertEquals(20, a.adapter.getCount());
		assertEquals(1, a.listView.getFooterViewsCount());
		// scrolling to the end fetches the next page
		a.listView.setSelection(19);
		until(() -> a.adapter.getCount() == 24);
		assertEquals(0, a.listView.getFooterViewsCount());

		int t = indexOf(a, task), n = indexOf(a, note), r = indexOf(a, reminder);
		AppHost.tapItem(a.listView, t);
		Intent open = AppHost.nextStarted(a);
		assertEquals(TaskPreviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(task, open.getIntExtra("dataId", 0));
		AppHost.tapItem(a.listView, n);
		open = AppHost.nextStarted(a);
		assertEquals(NoteBookDetailActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(AppHost.texts(AppHost.follow(open).getWindow().getDecorView()).contains("2025年3月4日"));

		menu(a, r, R.string.edit);
		open = AppHost.nextStarted(a);
		assertEquals(NoticeAndTaskAddActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(reminder, open.getIntExtra("dataId", 0));
		menu(a, r, R.string.share);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		menu(a, r, R.string.delete);
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		AppHost.tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
		AppHost.idle(300);
		assertEquals(23, a.adapter.getCount());
		assertEquals(0, count("id=?", "" + reminder));
	}

	@Test
	public void searchSkipsRecordsAndDeletedRowsAndKeepsASyncedRowForTheServer() {
		add(6, "周报", 6003, null, 1);
		add(1, "周报 旧", 0, null, 7);
		long synced = add(1, "周报 已同步", 0, "s1", 1);
		SearchAllDataActivity a = search("周报");
		assertEquals(1, a.adapter.getCount());

		menu(a, 0, R.string.delete);
		AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		AppHost.idle(300);
		assertEquals(0, a.adapter.getCount());
		// a row the server has is only marked deleted, to be synced
		assertEquals(1, count("id=? and flag=7 and isSyn=0", "" + synced));

		// an emptied keyword empties the list
		add(3, "周报任务", 1000, null, 1);
		a.searchEditText.setText("周");
		until(() -> a.adapter.getCount() == 1);
		a.searchEditText.setText("");
		until(() -> a.adapter.getCount() == 0);
	}

	@Test
	public void aNoteWithFourTodosIsListedWithItsFirstThree() {
		add(1, "周报" + AppUtils.buildTodoTitle(new ArrayList<>(Arrays.asList("一", "二", "三", "四")),
				new ArrayList<>(Arrays.asList("", "", "", ""))), 0, null, 1);
		SearchAllDataActivity a = search("周报");
		List<String> shown = AppHost.texts(AppHost.showItem(a.listView, 0));
		assertTrue(shown.toString(), shown.contains("三") && !shown.contains("四"));
	}

	@Test
	public void unsyncedRowsAreListedAllOrByType() {
		add(1, "记事未同步", 0, null, 1);
		add(2, "提醒未同步", 5001, null, 1);
		add(5, "生日未同步", 1003, null, 1);
		add(1, "记事已同步", 0, "s2", 1);
		markSynced("记事已同步");

		// as the sync result dialogs open it: every unsynced row
		ShowNotSyncDataActivity all = AppHost.start(ShowNotSyncDataActivity.class, new Intent(app, ShowNotSyncDataActivity.class));
		until(() -> all.adapter.getCount() == 3);
		assertTrue(AppHost.texts(all.listView).toString(), AppHost.texts(all.listView).contains("提醒未同步"));

		ShowNotSyncDataActivity notes = AppHost.start(ShowNotSyncDataActivity.class,
				new Intent(app, ShowNotSyncDataActivity.class).putExtra("lineType", 1));
		until(() -> notes.adapter.getCount() == 1);
		ShowNotSyncDataActivity reminders = AppHost.start(ShowNotSyncDataActivity.class,
				new Intent(app, ShowNotSyncDataActivity.class).putExtra("lineType", 2).putExtra("lineTypeTemp", 5));
		until(() -> reminders.adapter.getCount() == 2);
		AppHost.tapItem(reminders.listView, 0);
		assertEquals("cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity",
				AppHost.nextStarted(reminders).getComponent().getClassName());
	}

	private SearchAllDataActivity search(String keyword) {
		SearchAllDataActivity a = AppHost.start(SearchAllDataActivity.class, new Intent(app, SearchAllDataActivity.class));
		a.searchEditText.setText(keyword);
		until(() -> !a.beans.isEmpty());
		return a;
	}

	/** Long-presses a hit and picks a menu entry. */
	private static void menu(SearchAllDataActivity a, int position, int entry) {
		ListView list = a.listView;
		AppHost.longPress(AppHost.showItem(list, position));
		Dialog menu = ShadowDialog.getLatestDialog();
		String text = a.getString(entry);
		for (int id = 1; id <= 4; id++)
			if (text.equals(((android.widget.Button) menu.findViewById(id)).getText().toString()))
				AppHost.tap(menu.findViewById(id));
		AppHost.idle(300);
	}

	private static int indexOf(SearchAllDataActivity a, long id) {
		for (int i = 0; i < a.beans.size(); i++)
			if (a.beans.get(i).id == id)
				return i;
		return -1;
	}

	private static void until(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			AppHost.idle(100);
		assertTrue(done.getAsBoolean());
	}

	private long add(int lineType, String title, int subCat, String sid, int flag) {
		EcalendarTableDataBean b = new EcalendarTableDataBean();
		b.lineType = lineType;
		b.title = title;
		b.note = "";
		b.sub_catId = subCat;
		b.sid = sid;
		b.flag = flag;
		b.syear = 2025;
		b.smonth = 3;
		b.sdate = 4;
		b.time = System.currentTimeMillis();
		return CalendarDatabase.getInstance(app).insertTableData(b);
	}

	private void markSynced(String title) {
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("isSyn", 1);
		CalendarDatabase.getInstance(app).getDatabase().update("ecalendarTableData", v, "title=?", new String[] { title });
	}

	private int count(String where, String... args) {
		try (Cursor c = CalendarDatabase.getInstance(app).getDatabase().query("ecalendarTableData", null, where, args, null, null, null)) {
			return c.getCount();
		}
	}
}
