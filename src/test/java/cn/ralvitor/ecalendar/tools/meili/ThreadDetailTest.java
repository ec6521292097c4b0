package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import android.database.Cursor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The thread detail screen, opened from a feed row. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	@Test
	public void commentLikeAndFollowFromTheDetailComeBackToTheRow() throws Exception {
		String author = Community.login();
		String tag = "detail" + System.nanoTime();
		Community.post(tag);
		Community.login();
		ECalendar home = FeedTest.home();
		HotThreadFragment feed = (HotThreadFragment) FeedTest.tab(home, 1);
		Community.until(() -> FeedTest.contents(feed).contains(tag));
		ListView list = FeedTest.scrollTo(feed, tag);
		android.view.View rowView = Community.row(list, tag);
		AppHost.tap(Community.inView(list, rowView.findViewById(R.id.layout_u)));
		Intent open = AppHost.nextStarted(home);
		assertEquals(ThreadMediaDetailActivity.class.getName(), open.getComponent().getClassName());

		ThreadMediaDetailActivity detail = (ThreadMediaDetailActivity) AppHost.follow(open);
		// shown at once from the row; the server's detail, which resets the counts and the follow, comes after
		Community.until(() -> Community.texts(detail).contains(tag) && detailAnswered());
		AppHost.idle(100);
		((BaseEditText) detail.findViewById(R.id.editText1)).setText("好看 " + tag);
		AppHost.tap(detail.findViewById(R.id.btn_send));
		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.layout_like)));
		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.authorLayout)));
		Community.until(() -> !detail.isSendingComment && detail.itemBean.is_follow == 1 && detail.resultIntent.hasExtra("like"));
		AppHost.idle(500);
		AppHost.tap(detail.findViewById(R.id.btn_back));
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(1, result.getIntExtra("like", -1));
		assertEquals(1, result.getIntExtra("replyNum", -1));

		shadowOf(home).receiveResult(open, Activity.RESULT_OK, result);
		HotThreadTypeBean bean = feed.threadList.get(result.getIntExtra("position", -1));
		assertEquals(tag, bean.item.content);
		assertEquals(1, bean.item.like);
		assertEquals(1, bean.item.comment);

		// the server has them: the comment in a new detail screen, the follow on the author
		ThreadMediaDetailActivity again = AppHost.start(ThreadMediaDetailActivity.class,
				Community.intent(ThreadMediaDetailActivity.class).putExtra("id", "" + bean.item.tid));
		Community.until(() -> again.comments.size() == 1);
		assertEquals("好看 " + tag, again.comments.get(0).content);
		JSONObject info = new JSONObject(new UserApi(Community.ctx()).getTargetUserInfo(author));
		assertEquals(1, info.getJSONObject("data").getInt("is_followed"));
	}

	/** No detail request is waiting for the server: its reply is on the main looper's queue or handled. */
	static boolean detailAnswered() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ThreadDetailFetchThread);
	}

	@Test
	public void aFollowThatGetsNoReplyEndsItsProgress() throws Exception {
		Community.login();
		String tid = Community.post("offline" + System.nanoTime());
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		Community.until(() -> !detail.itemBean.uid.isEmpty() && detailAnswered());
		AppHost.idle(100);
		server.StubServer.stop();
		try {
			AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.authorLayout)));
			Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FollowStatusThread));
			AppHost.idle(200);
		} finally {
			AppHost.startServer();
		}
		assertEquals(android.view.View.GONE, detail.progressBar.getVisibility());
		assertTrue(detail.findViewById(R.id.authorLayout).isClickable());
	}

	@Test
	public void aFollowAnsweredWithAPageThatIsNotJsonEndsItsProgress() throws Exception {
		Community.login();
		String tid = Community.post("notjson" + System.nanoTime());
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		Community.until(() -> !detail.itemBean.uid.isEmpty() && detailAnswered());
		AppHost.idle(100);
		com.sun.net.httpserver.HttpServer page = Community.answerNotJson();
		try {
			AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.authorLayout)));
			Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FollowStatusThread));
			AppHost.idle(200);
		} finally {
			page.stop(0);
			AppHost.startServer();
		}
		assertEquals(android.view.View.GONE, detail.progressBar.getVisibility());
		assertTrue(detail.findViewById(R.id.authorLayout).isClickable());
	}

	@Test
	public void aCommentSentWhileTheLastIsSendingIsPostedAndTypingIsKept() throws Exception {
		Community.login();
		String tid = Community.post("twice" + System.nanoTime());
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		Community.until(() -> !detail.itemBean.uid.isEmpty() && !detail.isRequesting);
		BaseEditText edit = (BaseEditText) detail.findViewById(R.id.editText1);
		// the server stand-in's clock is held, so the first comment is still on its way when the second is sent
		synchronized (server.StubServer.class) {
			edit.setText("一");
			AppHost.tap(detail.findViewById(R.id.btn_send));
			edit.setText("二");
			AppHost.tap(detail.findViewById(R.id.btn_send));
			edit.setText("三");
		}
		Community.until(() -> comments(tid) == 2 && detail.itemBean.comment == 2);
		// what is typed meanwhile stays in the box
		assertEquals("三", edit.getText().toString());
	}

	static int comments(String tid) {
		try {
			return Community.thread(tid).getInt("comment");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void pullEndsItsRefreshOnTheUiThread() throws Exception {
		Community.login();
		ThreadMediaDetailActivity detail = open(Community.post("pull" + System.nanoTime()));
		Community.until(() -> detail.commentAdapter != null && detailAnswered() && !detail.isRequesting);
		AppHost.pullDownHeld(detail.refreshListView);
		// the detail fetched again starts the comment load, which ends the refresh
		for (int i = 0; i < 2000 && !detail.isRequesting; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("the pull reloads the comments", detail.isRequesting);
		AppHost.joinWorkers(t -> t instanceof CommentListLoadThread);
		// the load has ended: its header is the UI thread's to put back
		assertTrue("header out while the UI thread waits", detail.refreshListView.getScrollY() < 0);
		Community.until(() -> detail.refreshListView.getScrollY() == 0);
	}

	static ThreadMediaDetailActivity open(String tid) {
		return AppHost.start(ThreadMediaDetailActivity.class,
				Community.intent(ThreadMediaDetailActivity.class).putExtra("id", tid));
	}

	static void menu(android.view.View row, int item) {
		AppHost.tap(Community.inView(row.findViewById(R.id.item_thread_detail_more)));
		AppHost.tap(shadowOf(Community.ctx()).getLatestPopupWindow().getContentView().findViewById(item));
		AppHost.idle(100);
	}

	@Test
	public void commentsPageSortAndOwnCommentIsDeletedOthersReportedOnce() throws Exception {
		Community.login();
		String tid = Community.post("comments" + System.nanoTime());
		for (int i = 0; i <= 20; i++)
			Community.comment(tid, "c" + i);
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		// the detail (its uid) is in and no comment page is loading: the next request is the user's
		Community.until(() -> detail.comments.size() == 20 && !detail.itemBean.uid.isEmpty() && !detail.isRequesting);
		assertEquals("c0", detail.comments.get(0).content);
		detail.listView.setSelection(detail.comments.size());
		AppHost.idle(200);
		detail.scrollListener.onScrollStateChanged(detail.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Community.until(() -> detail.comments.size() == 21 && !detail.isRequesting);

		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.tv_switch)));
		Community.until(() -> "c20".equals(detail.comments.get(0).content) && !detail.isRequesting);
		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.tv_switch)));
		Community.until(() -> "c0".equals(detail.comments.get(0).content));

		((BaseEditText) detail.findViewById(R.id.editText1)).setText("mine");
		AppHost.tap(detail.findViewById(R.id.btn_send));
		Community.until(() -> !detail.isSendingComment);
		AppHost.idle(200);
		menu(Community.row(detail.listView, "mine"), R.id.reply_txt);
		Community.confirm();
		Community.until(() -> "删除成功".equals(Community.toast()));
		assertEquals("c0", detail.comments.get(0).content);

		menu(Community.row(detail.listView, "c0"), R.id.copy_txt);
		Community.until(() -> "举报成功".equals(Community.toast()));
		menu(Community.row(detail.listView, "c0"), R.id.copy_txt);
		Community.until(() -> "已经举报过了".equals(Community.toast()));

		ThreadMediaDetailActivity again = open(tid);
		Community.until(() -> again.comments.size() == 20 && !again.itemBean.uid.isEmpty());
		assertEquals("c0", again.comments.get(0).content);
		assertEquals("21", ((android.widget.TextView) again.findViewById(R.id.commentCount)).getText().toString().trim());
	}

	static void more(ThreadMediaDetailActivity detail, int item) {
		AppHost.tap(detail.findViewById(R.id.btn_more));
		AppHost.tap(shadowOf(Community.ctx()).getLatestPopupWindow().getContentView().findViewById(item));
		AppHost.idle(100);
	}

	@Test
	public void authorDeletesHerThreadOthersReportSaveToNotesAndShare() throws Exception {
		Community.login();
		String tag = "menu" + System.nanoTime();
		String shown = Community.post(tag, "RTEXT");
		String gone = Community.post(tag + "-gone");
		ThreadMediaDetailActivity own = open(gone);
		Community.until(() -> own.itemBean.uid.length() > 0);
		more(own, R.id.delete_layout);
		Community.confirm();
		Community.until(own::isFinishing);
		assertEquals(1, shadowOf(own).getResultIntent().getIntExtra("delete", -1));
		Map<String, String> p = new HashMap<String, String>();
		p.put("thread_id", gone);
		assertEquals("1005", new JSONObject(ApiClient.getInstance(Community.ctx())
				.requestSignedUrl(UrlConstants.threadDetailsUrl, p)).getString("status"));

		Community.login();
		ThreadMediaDetailActivity detail = open(shown);
		Community.until(() -> tag.equals(detail.contentText));
		more(detail, R.id.report_layout);
		Community.until(() -> "举报成功".equals(Community.toast()));
		more(detail, R.id.report_layout);
		Community.until(() -> "已经举报过了".equals(Community.toast()));

		more(detail, R.id.reply_text);
		more(detail, R.id.reply_text);
		assertEquals("已保存到记事本", Community.toast());
		Calendar now = Calendar.getInstance();
		Cursor notes = CalendarDatabase.getInstance(detail).getTableDataByDate(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
		int saved = 0;
		while (notes.moveToNext())
			saved += tag.equals(notes.getString(notes.getColumnIndex("title"))) ? 1 : 0;
		notes.close();
		assertEquals(1, saved);

		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.layout_share)));
		AppHost.idle(200);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// 复制链接 copies the thread's own link
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy));
		android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString(), clip.getText().toString().endsWith("/thread/" + shown));
	}

	static VoteListView votes(ThreadMediaDetailActivity detail) throws InterruptedException {
		Community.until(() -> detail.listView.getAdapter() != null);
		android.view.View header = detail.listView.getAdapter().getView(0, null, detail.listView);
		android.widget.LinearLayout box = (android.widget.LinearLayout) header.findViewById(R.id.detail_container);
		Community.until(() -> box.getChildCount() > 0 && ((VoteListView) box.getChildAt(0)).getChildCount() == 2);
		return (VoteListView) box.getChildAt(0);
	}

	@Test
	public void aPollIsVotedOnceAndCounted() throws Exception {
		Community.login();
		String tid = Community.post("poll" + System.nanoTime(), "VOTE", "红糖水\n热水袋");
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		VoteListView poll = votes(detail);
		assertTrue(poll.getChildAt(1).isClickable());
		AppHost.tap(Community.inView(detail.listView, poll.getChildAt(1)));
		Community.until(() -> "投票成功".equals(Community.toast()));
		assertEquals(1, detail.itemBean.totalVoteNum);
		assertTrue(!poll.getChildAt(0).isClickable());
		JSONObject counted = new JSONObject(Community.thread(tid).getString("vote_details"));
		assertEquals(1, counted.getInt("total"));
		assertEquals(1, counted.getJSONArray("vote").getJSONObject(1).getInt("vote_num"));

		// shown as voted when opened again; the server refuses a second vote
		VoteListView again = votes(open(tid));
		assertTrue(!again.getChildAt(0).isClickable());
		again.castVote(1);
		Community.until(() -> "投票失败".equals(Community.toast()));
		assertEquals(1, new JSONObject(Community.thread(tid).getString("vote_details")).getInt("total"));
	}

	static int replies(int commentId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("comment_id", "" + commentId);
		try {
			return new ServerApi(Community.ctx()).fetchComments(2, p).commentListBeans.size();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void allRepliesOfACommentAreListedRepliedToDeletedAndReported() throws Exception {
		Community.login();
		String tid = Community.post("replies" + System.nanoTime());
		int top = Community.reply(tid, 0, "top");
		for (int i = 0; i < 4; i++)
			Community.reply(tid, top, "r" + i);
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		Community.until(() -> detail.comments.size() == 1);
		detail.listView.setSelection(detail.listView.getHeaderViewsCount());
		AppHost.idle(200);
		AppHost.tap(Community.inView(Community.row(detail.listView, "top").findViewById(R.id.item_thread_detail_count_tv)));
		CommentListActivity all = (CommentListActivity) AppHost.follow(AppHost.nextStarted(detail));
		Community.until(() -> all.comments.size() == 4);

		((BaseEditText) all.findViewById(R.id.et_comment)).setText("我的回复");
		AppHost.tap(all.findViewById(R.id.tv_sendcomment));
		Community.until(() -> replies(top) == 5);

		CommentListActivity again = AppHost.start(CommentListActivity.class, all.getIntent());
		Community.until(() -> again.comments.size() == 5);
		longPress(again, "我的回复");
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.secondButton));
		Community.confirm();
		Community.until(() -> "删除成功".equals(Community.toast()));
		assertEquals(4, replies(top));

		longPress(again, "r0");
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.firthButton));
		Community.until(() -> "操作成功".equals(Community.toast()));
		// a reported reply leaves the list; reported again from a fresh list it is refused
		assertEquals(3, again.comments.size());
		CommentListActivity third = AppHost.start(CommentListActivity.class, all.getIntent());
		Community.until(() -> third.comments.size() == 4);
		longPress(third, "r0");
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.firthButton));
		Community.until(() -> "已经举报过了".equals(Community.toast()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void commentsAndRepliesFillTheRoomBetweenTitleAndReplyBar() throws Exception {
		Community.login();
		String tid = Community.post("fill" + System.nanoTime());
		int top = Community.reply(tid, 0, "top");
		for (int i = 0; i < 12; i++) {
			Community.comment(tid, "c" + i);
			Community.reply(tid, top, "r" + i);
		}
		Community.login();
		ThreadMediaDetailActivity detail = open(tid);
		// the thread's detail arrives apart from its comments and hides the loading view above the reply bar
		Community.until(() -> detail.comments.size() == 13 && !detail.isRequesting
				&& detail.findViewById(R.id.loadingView).getVisibility() == android.view.View.GONE);
		AppHost.idle(200);
		fillsAndScrolls(detail.findViewById(R.id.comment_list), detail.findViewById(R.id.topPanel),
				detail.findViewById(R.id.layout_bottom), detail.listView);

		detail.listView.setSelection(detail.listView.getHeaderViewsCount());
		AppHost.idle(200);
		AppHost.tap(Community.inView(Community.row(detail.listView, "top").findViewById(R.id.item_thread_detail_count_tv)));
		CommentListActivity all = (CommentListActivity) AppHost.follow(AppHost.nextStarted(detail));
		Community.until(() -> all.comments.size() == 12);
		AppHost.idle(200);
		fillsAndScrolls(all.findViewById(R.id.lv_comment), all.findViewById(R.id.btn_back),
				(android.view.View) all.findViewById(R.id.et_comment).getParent(), all.listView);
	}

	/** The list starts right below the title row and ends at the reply bar; a finger drag from its upper half scrolls it. */
	static void fillsAndScrolls(android.view.View list, android.view.View title, android.view.View bar, ListView rows) {
		int[] l = new int[2], t = new int[2], b = new int[2];
		list.getLocationInWindow(l);
		title.getLocationInWindow(t);
		bar.getLocationInWindow(b);
		assertEquals(t[1] + title.getHeight(), l[1]);
		assertEquals(b[1], l[1] + list.getHeight());
		int first = rows.getFirstVisiblePosition(), y = rows.getChildAt(0).getTop();
		float from = l[1] + list.getHeight() / 3f;
		AppHost.drag(list, l[0] + list.getWidth() / 2f, from, from - list.getHeight() / 4f);
		assertTrue(rows.getFirstVisiblePosition() > first || rows.getChildAt(0).getTop() < y);
	}

	/** Long-presses the reply row showing this comment. */
	static void longPress(CommentListActivity a, String content) {
		int index = 0;
		while (!content.equals(a.comments.get(index).content))
			index++;
		// the few replies all show below the comment they answer
		for (int i = 0; i < a.listView.getChildCount(); i++) {
			android.view.View reply = a.listView.getChildAt(i).findViewById(R.id.comment_reply_view);
			if (reply != null && Integer.valueOf(index).equals(reply.getTag())) {
				AppHost.longPress(reply);
				return;
			}
		}
		throw new AssertionError("no row for " + content);
	}
}
