package cn.ralvitor.ecalendar.tools.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.meili.CommentThreadActivity;
import cn.ralvitor.ecalendar.tools.meili.Community;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;

/** Replies to me: the message list in CommentThreadActivity (started as the launcher starts it). */
@RunWith(RobolectricTestRunner.class)
public class RepliesToMeTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	static ForumFragment open() {
		CommentThreadActivity a = AppHost.start(CommentThreadActivity.class, Community.intent(CommentThreadActivity.class));
		return (ForumFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void replyIsListedMarkedReadOnOpenAndItsCommentDeleted() throws Exception {
		String tag = "reply" + System.nanoTime();
		String author = Community.login();
		// no replies yet: the screen says so, and the list fills the room below 返回
		ForumFragment none = open();
		Community.until(() -> Community.reads(none.getActivity(), "暂无内容"));
		int[] listAt = new int[2], screenAt = new int[2];
		View screen = none.getActivity().findViewById(android.R.id.content);
		none.refreshListView.getLocationInWindow(listAt);
		screen.getLocationInWindow(screenAt);
		assertEquals(screenAt[1] + screen.getHeight(), listAt[1] + none.refreshListView.getHeight());
		String tid = Community.post(tag);
		Community.login();
		Community.comment(tid, "好棒 " + tag);
		Community.relogin(author);

		ForumFragment box = open();
		Community.until(() -> !box.messages.isEmpty());
		ForumMessageBean reply = box.messages.get(0);
		assertEquals("好棒 " + tag, reply.comment);
		assertTrue(reply.msg_status != 2);
		ListView list = (ListView) box.refreshListView.getRefreshableView();
		AppHost.tapItem(list, list.getHeaderViewsCount());
		Intent detail = AppHost.nextStarted(box.getActivity());
		assertEquals(ThreadMediaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(tid, detail.getStringExtra("id"));

		ForumFragment again = open();
		Community.until(() -> !again.messages.isEmpty());
		assertEquals(2, again.messages.get(0).msg_status);
		ListView list2 = (ListView) again.refreshListView.getRefreshableView();
		TextView delete = (TextView) Community.row(list2, "好棒 " + tag).findViewById(R.id.replyLink);
		assertEquals("删除", delete.getText().toString());
		AppHost.tap(delete);
		Community.until(() -> again.messages.isEmpty());
		assertEquals(0, Community.thread(tid).getInt("comment"));
		// a new reply comes in with a pull
		Community.login();
		Community.comment(tid, "再回 " + tag);
		Community.relogin(author);
		AppHost.pullDown(again.refreshListView);
		Community.until(() -> !again.messages.isEmpty());
	}

	@Test
	public void aMarkReadTheServerRefusesEndsTheWorker() throws Exception {
		Community.login();
		ForumFragment box = open();
		// the session ended on the server while the phone keeps its token: the server refuses
		LoginUtils.getInstance(Community.ctx()).logout();
		Throwable[] thrown = new Throwable[1];
		// run as MarkReadThread runs it, on a worker (a small stack, so a runaway call shows soon)
		Thread worker = new Thread(null, () -> {
			try {
				box.markMessageRead(1);
			} catch (Throwable e) {
				thrown[0] = e;
			}
		}, "mark-read", 256 * 1024);
		worker.start();
		worker.join();
		assertNull(thrown[0]);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void deletedCommentLeavesTheListOnTheUiThread() throws Exception {
		String author = Community.login();
		String tid = Community.post("delete" + System.nanoTime());
		Community.login();
		Community.comment(tid, "删我");
		Community.relogin(author);
		ForumFragment box = open();
		Community.until(() -> !box.messages.isEmpty());
		ListView list = (ListView) box.refreshListView.getRefreshableView();
		AppHost.tap(Community.row(list, "删我").findViewById(R.id.replyLink));
		AppHost.joinWorkers(t -> t instanceof CommentDeleteThread);
		// the delete has ended: the list the ListView shows changes only with its notification
		assertEquals(list.getCount(), list.getAdapter().getCount());
		Community.until(() -> box.messages.isEmpty() && list.getCount() == list.getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void pullEndsItsRefreshOnTheUiThread() throws Exception {
		Community.login();
		ForumFragment box = open();
		Community.until(() -> !box.loading);
		AppHost.pullDownHeld(box.refreshListView);
		AppHost.joinWorkers(t -> t instanceof LoadMessagesThread);
		// the load has ended: its header is the UI thread's to put back
		assertTrue("header out while the UI thread waits", box.refreshListView.getScrollY() < 0);
		Community.until(() -> box.refreshListView.getScrollY() == 0);
	}

	@Test
	public void aLongPasteIntoTheReplyBoxIsCutToItsLimit() throws Exception {
		Community.login();
		ForumFragment box = open();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1000; i++)
			text.append('好');
		// pasted at the cursor, as the keyboard does: 3000 bytes where 600 fit
		box.inputEdit.getText().insert(box.inputEdit.getSelectionStart(), text);
		assertEquals(600, box.inputEdit.getText().toString().getBytes().length);
	}
}
