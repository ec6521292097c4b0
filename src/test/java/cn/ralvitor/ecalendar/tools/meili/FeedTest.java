package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.health.MyRecordViewPager;

/** The community feeds on the home screen: recommended (tab 1) and following (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	@Test
	public void aPostsHotCountSurvivesItsTripToTheDetailScreen() {
		ItemBean post = new ItemBean().jsonToBean("{\"tid\":1,\"showCount\":25000}");
		assertEquals("2w+", new ItemBean().jsonToBean(post.beanToString()).hot_num);
	}

	static ECalendar home() {
		return AppHost.start(ECalendar.class, Community.intent(ECalendar.class));
	}

	static Fragment tab(ECalendar home, int index) {
		MyRecordViewPager pager = Community.find(home.getWindow().getDecorView(), MyRecordViewPager.class);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	static List<String> contents(HotThreadFragment feed) {
		List<String> out = new ArrayList<String>();
		for (HotThreadTypeBean b : feed.threadList)
			if (b.item != null)
				out.add(b.item.content);
		return out;
	}

	/** Scrolls the feed to the post's row (earlier posts on the server may rank above it). */
	static ListView scrollTo(HotThreadFragment feed, String content) {
		ListView list = (ListView) feed.refreshListView.getRefreshableView();
		int row = 0;
		while (feed.threadList.get(row).item == null || !content.equals(feed.threadList.get(row).item.content))
			row++;
		list.setSelection(row + list.getHeaderViewsCount());
		AppHost.idle(200);
		return list;
	}

	static boolean drawn(HotThreadFragment feed, String content) {
		return AppHost.texts(scrollTo(feed, content)).contains(content);
	}

	/** Drags the list by finger, up until its last rows show (end) or down until it is at its top. */
	static void dragTo(ListView list, boolean end) {
		AppHost.idle(100); // the list lays out a pending selection first
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, near = at[1] + list.getHeight() * 0.2f, far = at[1] + list.getHeight() * 0.8f;
		for (int i = 0; i < 40 && list.canScrollVertically(end ? 1 : -1); i++)
			AppHost.drag(list, x, end ? far : near, end ? near : far);
	}

	/** Signs in and posts 21 threads tagged prefix + time + "-0".."-20", one more than a page; returns the tag. */
	static String signedInWith21Posts(String prefix) throws Exception {
		Community.login();
		String tag = prefix + System.nanoTime();
		for (int i = 0; i <= 20; i++)
			Community.post(tag + "-" + i);
		return tag;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void recommendedFeedPagesAtTheEndAndPullsNewPosts() throws Exception {
		String tag = signedInWith21Posts("hot");
		Community.comment(Community.post(tag + "-re"), "好");
		HotThreadFragment feed = (HotThreadFragment) tab(home(), 1);
		Community.until(() -> contents(feed).contains(tag + "-20"));
		ListView list = (ListView) feed.refreshListView.getRefreshableView();
		// a row tells its thread's latest doing: its posting, or its latest reply
		assertTrue(AppHost.texts(Community.row(scrollTo(feed, tag + "-re"), tag + "-re")).contains("刚刚回复"));
		assertTrue(drawn(feed, tag + "-20"));
		assertTrue(AppHost.texts(Community.row(list, tag + "-20")).contains("刚刚发布"));
		assertTrue(AppHost.texts(list).contains("赞")); // a post with no likes labels its like count 赞
		// one page of 20: the oldest post is not on it
		assertFalse(contents(feed).contains(tag + "-0"));

		dragTo(list, true);
		Community.until(() -> contents(feed).contains(tag + "-0"));

		Community.post(tag + "-new");
		dragTo(list, false);
		AppHost.pullDown(list);
		Community.until(() -> contents(feed).contains(tag + "-new"));
		assertEquals(1, java.util.Collections.frequency(contents(feed), tag + "-20"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void draggingTheFeedSlidesTheTabBarOutAndBack() throws Exception {
		String tag = signedInWith21Posts("drag");
		ECalendar home = home();
		HotThreadFragment feed = (HotThreadFragment) tab(home, 1);
		Community.until(() -> contents(feed).contains(tag + "-20"));
		ListView list = (ListView) feed.refreshListView.getRefreshableView();
		View bar = home.findViewById(R.id.ll_main);
		float dp = home.getResources().getDisplayMetrics().density;
		// a finger drags the feed up: the feed scrolls and stays, the bottom tab bar slides out
		AppHost.drag(list, 180 * dp, 560 * dp, 80 * dp);
		assertTrue(list.isShown());
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertFalse(bar.isShown());
		// dragged back down, the tab bar returns and the feed's tabs still answer
		AppHost.drag(list, 180 * dp, 200 * dp, 400 * dp);
		assertTrue(bar.isShown());
		AppHost.tap(home.findViewById(R.id.item_lt_rl));
		assertEquals(2, Community.find(home.getWindow().getDecorView(), MyRecordViewPager.class).getCurrentItem());
	}

	static List<String> contents(ItemListFragment feed) {
		List<String> out = new ArrayList<String>();
		for (ItemBean b : feed.items)
			out.add(b.content);
		return out;
	}

	/** Opens the following page from its tab, as a user does; the pager scrolls to it frame by frame, as the screen draws. */
	static ItemListFragment following(ECalendar home) {
		AppHost.tap(home.findViewById(R.id.item_lt_rl));
		View screen = home.getWindow().getDecorView();
		android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			screen.draw(new android.graphics.Canvas(frame));
			AppHost.idle(50);
		}
		return (ItemListFragment) tab(home, 2);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its rows are tapped where they are drawn
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
	public void followingFeedShowsThePostsOfFollowedUsers() throws Exception {
		String author = Community.login();
		String tag = "follow" + System.nanoTime();
		Community.post(tag);
		String twoLines = tag + "\n" + tag;
		Community.post(twoLines);
		String reader = Community.login();
		new UserApi(Community.ctx()).setUserFollowed(author, false);
		ECalendar home = home();
		// the recommended feed of a signed-in user with posts: no login button, no no-post message
		HotThreadFragment hot = (HotThreadFragment) tab(home, 1);
		Community.until(() -> contents(hot).contains(tag));
		assertFalse(hot.loginButton.isShown());
		assertFalse(hot.messageText.isShown());
		ItemListFragment feed = following(home);
		Community.until(() -> contents(feed).contains(tag));
		AppHost.idle(200);
		assertTrue(AppHost.texts(feed.pullListView).contains(tag));
		// the author's newer post comes in with a pull
		Community.relogin(author);
		Community.post(tag + "-new");
		Community.relogin(reader);
		AppHost.pullDown(feed.pullListView);
		Community.until(() -> contents(feed).contains(tag + "-new"));
		// a finger on the middle of the post's row opens the post, not its author's page
		ListView rows = feed.pullListView.getRefreshableView();
		AppHost.tapItem(rows, rows.getHeaderViewsCount() + contents(feed).indexOf(twoLines));
		assertEquals(ThreadMediaDetailActivity.class.getName(), Community.next(home));
		// once the page is in: no loader, prompt or login button
		assertFalse(feed.getView().findViewById(R.id.load_layout).isShown());
		assertFalse(feed.titleView.isShown());
		assertFalse(feed.loginButton.isShown());
	}

	@Test
	public void followingNobodyShowsTheEmptyPrompt() throws Exception {
		Community.login();
		ItemListFragment feed = following(home());
		Community.until(() -> feed.titleView.isShown());
		AppHost.idle(200);
		assertTrue(AppHost.texts(feed.getView()).contains("暂无内容，快去发帖吧"));
		assertFalse(feed.getView().findViewById(R.id.load_layout).isShown());
		assertFalse(feed.loginButton.isShown());
	}

	@Test
	public void signedOutTapsAskForLogin() throws Exception {
		Community.login();
		String tag = "out" + System.nanoTime();
		Community.post(tag);
		LoginUtils.getInstance(Community.ctx()).logout(Community.ctx());
		ECalendar home = home();
		HotThreadFragment hot = (HotThreadFragment) tab(home, 1);
		Community.until(() -> contents(hot).contains(tag));
		ListView feed = scrollTo(hot, tag);
		AppHost.tap(Community.inView(feed, Community.row(feed, tag).findViewById(R.id.layout_t)));
		assertEquals(RegistAndLoginActivity.class.getName(), Community.next(home));

		ItemListFragment following = following(home);
		assertEquals(View.GONE, following.pullListView.getVisibility());
		assertTrue(AppHost.texts(following.getView()).containsAll(java.util.Arrays.asList("登录后查看更多内容", "登录")));
		assertFalse(following.getView().findViewById(R.id.load_layout).isShown());
		AppHost.tap(following.loginButton);
		assertEquals(RegistAndLoginActivity.class.getName(), Community.next(home));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void postPanelOpensOnFirstTapAndReportsOrHidesThePost() throws Exception {
		Community.login();
		String tag = "panel" + System.nanoTime();
		// posted last, so its row lies above the one hidden
		Community.post(tag + "-hide");
		String report = Community.post(tag + "-report");
		Community.login();
		HotThreadFragment hot = (HotThreadFragment) tab(home(), 1);
		Community.until(() -> contents(hot).contains(tag + "-hide"));
		ListView feed = scrollTo(hot, tag + "-report");
		// one tap on the picture opens the row's panel
		AppHost.tap(Community.inView(feed, Community.row(feed, tag + "-report").findViewById(R.id.meili_panel_icon)));
		AppHost.tap(Community.row(feed, tag + "-report").findViewById(R.id.follow_text));
		Community.until(() -> org.robolectric.shadows.ShadowToast.showedToast("操作成功"));

		scrollTo(hot, tag + "-hide");
		AppHost.tap(Community.inView(feed, Community.row(feed, tag + "-hide").findViewById(R.id.meili_panel_icon)));
		AppHost.tap(cn.ralvitor.ecalendar.tools.Records.withText(Community.row(feed, tag + "-hide"), "不感兴趣"));
		AppHost.idle(200);
		assertFalse(AppHost.texts(feed).contains(tag + "-hide"));
		// a plain spot of the row above it still opens that row's post
		scrollTo(hot, tag + "-report");
		AppHost.tap(Community.inView(feed, Community.row(feed, tag + "-report").findViewById(R.id.meili_post_comments_text)));
		AppHost.idle(200);
		android.content.Intent open = AppHost.nextStarted(hot.getActivity());
		assertEquals(ThreadMediaDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(report, new org.json.JSONObject(open.getStringExtra("beanToString")).getString("tid"));
		// the server hides it from this reader too
		dragTo(feed, false);
		AppHost.pullDown(feed);
		Community.until(() -> contents(hot).contains(tag + "-report") && !contents(hot).contains(tag + "-hide"));
	}

	static List<String> contents(HotThreadListFragment feed) {
		List<String> out = new ArrayList<String>();
		for (HotThreadTypeBean b : feed.threadList)
			if (b.item != null)
				out.add(b.item.content);
		return out;
	}

	static HotThreadListFragment latest() {
		NewThreadActivity a = AppHost.start(NewThreadActivity.class, Community.intent(NewThreadActivity.class));
		return (HotThreadListFragment) a.getSupportFragmentManager().findFragmentById(R.id.list_container);
	}

	@Test
	public void latestFeedReplacesItsCachedPageAndCachesTheNewest() throws Exception {
		Community.login();
		String tag = "latest" + System.nanoTime();
		for (int i = 0; i < 3; i++)
			Community.post(tag + "-" + i);
		HotThreadListFragment first = latest();
		Community.until(() -> contents(first).contains(tag + "-2"));
		Community.post(tag + "-new");
		HotThreadListFragment second = latest();
		Community.until(() -> contents(second).contains(tag + "-new"));
		AppHost.idle(500);
		assertEquals(java.util.Arrays.asList(tag + "-new", tag + "-2", tag + "-1", tag + "-0"), contents(second).subList(0, 4));
		assertEquals(1, java.util.Collections.frequency(contents(second), tag + "-2"));
		// a row opens its own post, and the post deleted there leaves the list alone
		ListView list = second.pullRefreshView.getRefreshableView();
		list.setSelection(list.getHeaderViewsCount() + contents(second).indexOf(tag + "-1"));
		AppHost.idle(200);
		AppHost.tap(Community.inView(list, Community.row(list, tag + "-1").findViewById(R.id.meili_post_comments_text)));
		AppHost.idle(200);
		android.content.Intent open = AppHost.nextStarted(second.getActivity());
		assertEquals(tag + "-1", new org.json.JSONObject(open.getStringExtra("beanToString")).getString("content"));
		org.robolectric.Shadows.shadowOf(second.getActivity()).receiveResult(open, android.app.Activity.RESULT_OK,
				new android.content.Intent().putExtra("position", open.getIntExtra("position", -1)).putExtra("delete", 1));
		assertEquals(java.util.Arrays.asList(tag + "-new", tag + "-2", tag + "-0"), contents(second).subList(0, 3));
		// a pull brings in a newer post, and the page it brings is cached
		Community.post(tag + "-pulled");
		dragTo(list, false);
		AppHost.pullDown(list);
		Community.until(() -> contents(second).contains(tag + "-pulled"));
		server.StubServer.stop();
		try {
			HotThreadListFragment offline = latest();
			AppHost.idle(1000);
			assertEquals(tag + "-pulled", contents(offline).get(0));
		} finally {
			AppHost.startServer();
		}
	}

	@Test
	public void firstPagesAreCachedAndShownOffline() throws Exception {
		Community.login();
		String tag = "cache" + System.nanoTime();
		Community.post(tag);
		ECalendar online = home();
		Community.until(() -> contents((HotThreadFragment) tab(online, 1)).contains(tag)
				&& contents((ItemListFragment) tab(online, 2)).contains(tag));
		server.StubServer.stop();
		try {
			ECalendar offline = home();
			AppHost.idle(1000);
			assertTrue(contents((HotThreadFragment) tab(offline, 1)).contains(tag));
			assertTrue(contents((ItemListFragment) tab(offline, 2)).contains(tag));
			assertTrue(drawn((HotThreadFragment) tab(offline, 1), tag));
		} finally {
			AppHost.startServer();
		}
	}
}
