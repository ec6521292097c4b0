package cn.ralvitor.ecalendar.tools.todo;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its controls are tapped where they are drawn
public class TodoTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		signedInOnWifi();
		noRecords();
	}

	static boolean shows(MainTodoActivity a, String text) {
		return withText(a.getWindow().getDecorView(), text) != null;
	}

	static void quickAdd(MainTodoActivity a, String text) {
		EditText input = (EditText) a.findViewById(R.id.et_todo_input);
		input.setText(text);
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHost.idle(100);
	}

	static View rowIcon(MainTodoActivity a, String title, int id) {
		View v = withText(a.getWindow().getDecorView(), title);
		while (v.findViewById(id) == null)
			v = (View) v.getParent();
		return v.findViewById(id);
	}

	/** Quick add saves a todo (broadcast, sync); star and done toggles are saved; clear-done and swipe delete remove rows. */
	@Test
	public void quickAddTogglesClearDoneAndSwipeDelete() throws Exception {
		MainTodoActivity list = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		// with no todos the list says so on the screen
		until(() -> shows(list, "还没有待办") && withText(list.getWindow().getDecorView(), "还没有待办").getGlobalVisibleRect(new Rect()));
		// the title bar (返回, 添加, 搜索) stands above the list, not under it at the screen's foot
		assertTrue(above(list.findViewById(R.id.iv_title_search), list.findViewById(R.id.list_container)));
		quickAdd(list, "买票");
		quickAdd(list, "取快递");
		ContentRow ticket = rows("title=?", "买票").get(0);
		assertEquals(4, ticket.i("lineType"));
		assertEquals(4001, ticket.i("sub_catid"));
		assertTrue(broadcast("CN_ETOUCH_TODO_CHANGED"));
		assertTrue(syncRequested());
		assertTrue(shows(list, "买票") && shows(list, "取快递"));

		AppHost.tap(rowIcon(list, "买票", R.id.todo_ib_star));
		AppHost.idle(100);
		assertTrue(rows("title=?", "买票").get(0).s("data").contains("\"star\":1"));
		AppHost.tap(rowIcon(list, "买票", R.id.todo_ib_done));
		AppHost.idle(100);
		assertTrue(rows("title=?", "买票").get(0).s("data").contains("\"isDone\":1"));

		AppHost.tap(list.findViewById(R.id.todo_footer_ib_delete_done));
		press(AlertDialog.BUTTON_POSITIVE);
		until(() -> rows("title=?", "买票").isEmpty());
		until(() -> !shows(list, "买票"));

		View row = withText(list.getWindow().getDecorView(), "取快递");
		while (!(row instanceof TodoItemView))
			row = (View) row.getParent();
		swipeLeft(row);
		AppHost.tap(withText(row, "删除"));
		AppHost.idle(500);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("title=?", "取快递").isEmpty());
		assertFalse(shows(list, "取快递"));
		MainTodoActivity again = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		assertFalse(shows(again, "取快递"));
	}

	/** The edit screen refuses an empty title, then saves title, done and a ring time; a row opens it again for editing. */
	@Test
	public void editScreenSavesTitleDoneAndRing() throws Exception {
		MainTodoActivity list = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		AppHost.tap(list.findViewById(R.id.iv_todo_add)); // the list's own add, under its quick-add field
		assertEquals(TodoEditActivity.class.getName(), AppHost.nextStarted(list).getComponent().getClassName());
		AppHost.tap(list.findViewById(R.id.iv_title_add));
		TodoEditActivity edit = (TodoEditActivity) AppHost.follow(AppHost.nextStarted(list));
		// a new todo has no reminder: the picker panel and the reminder's row wait for 设置提醒
		assertFalse(edit.findViewById(R.id.ll_ring).isShown() || edit.findViewById(R.id.ll_ring_1).isShown());
		AppHost.tap(withText(edit.getWindow().getDecorView(), "保存"));
		assertFalse(edit.isFinishing());
		assertNotNull(((EditText) edit.findViewById(R.id.et_content)).getError());

		((EditText) edit.findViewById(R.id.et_content)).setText("交房租");
		AppHost.tap(edit.findViewById(R.id.ll_done));
		AppHost.tap(edit.findViewById(R.id.ll_option)); // 设置提醒
		AppHost.idle(100);
		assertTrue(edit.findViewById(R.id.ll_ring).isShown());
		AppHost.tap(edit.findViewById(R.id.ib_advance));
		AppHost.tap(withText(edit.getWindow().getDecorView(), "保存"));
		assertTrue(edit.isFinishing());
		ContentRow rent = rows("title=?", "交房租").get(0);
		assertEquals(2, rent.i("isRing"));
		assertTrue(rent.s("data").contains("\"isDone\":1"));
		assertTrue(broadcast("CN_ETOUCH_TODO_CHANGED"));

		MainTodoActivity shown = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		AppHost.tap(rowIcon(shown, "交房租", R.id.todo_item));
		Intent open = AppHost.nextStarted(shown);
		assertEquals(rent.i("id"), open.getIntExtra("id", -1));
		TodoEditActivity again = (TodoEditActivity) AppHost.follow(open);
		assertEquals("交房租", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
		// on the reminder's row a finger on the words 关闭提醒 turns it off, as they say, rather than opening the time picker
		AppHost.tap(withText(again.findViewById(R.id.ll_ring_1), "关闭提醒"));
		until(() -> again.findViewById(R.id.ll_option).isShown());
		assertFalse(again.findViewById(R.id.ll_ring_1).isShown());
	}

	/** Three quick adds are all listed across the screen, and each row's tick, edit and delete act on its own todo. */
	@Test
	public void everyTodoIsListedWithItsActions() throws Exception {
		MainTodoActivity list = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		String[] titles = { "买酱油", "寄包裹给妈妈", "还图书馆的书" };
		for (String t : titles)
			quickAdd(list, t);
		list = AppHost.start(MainTodoActivity.class, new Intent(app(), MainTodoActivity.class));
		Rect screen = new Rect();
		list.getWindow().getDecorView().getGlobalVisibleRect(screen);
		for (String t : titles) {
			Rect title = new Rect();
			assertTrue(t, shows(list, t) && withText(list.getWindow().getDecorView(), t).getGlobalVisibleRect(title));
			assertTrue(t + " " + title, title.width() > screen.width() / 4);
		}

		AppHost.tap(rowIcon(list, "寄包裹给妈妈", R.id.todo_ib_done));
		AppHost.idle(100);
		assertTrue(rows("title=?", "寄包裹给妈妈").get(0).s("data").contains("\"isDone\":1"));
		AppHost.tap(rowIcon(list, "买酱油", R.id.todo_item));
		assertEquals(rows("title=?", "买酱油").get(0).i("id"), AppHost.nextStarted(list).getIntExtra("id", -1));
		View row = withText(list.getWindow().getDecorView(), "还图书馆的书");
		while (!(row instanceof TodoItemView))
			row = (View) row.getParent();
		swipeLeft(row);
		AppHost.tap(withText(row, "删除"));
		AppHost.idle(500);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("title=?", "还图书馆的书").isEmpty());
		assertEquals(2, rows("sub_catid=?", "4001").size());
	}
}
