package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;

/** A user's pages: the profile with its menu, and the page of a user's threads or favourites. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	static void menu(PersonalInformationActivity profile, int row) {
		AppHost.tap(Community.outsideLists(profile.getWindow().getDecorView(), R.id.iv_more));
		ViewGroup rows = (ViewGroup) shadowOf(Community.ctx()).getLatestPopupWindow().getContentView();
		AppHost.tap(rows.getChildAt(row));
	}

	static List<String> contents(ListView list) {
		List<String> out = new ArrayList<String>();
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		ThreadListAdapter a = (ThreadListAdapter) adapter;
		for (ItemBean b : a.getItems())
			out.add(b.content);
		return out;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void profileFromAThreadShowsPostsFollowsBlacklistsReportsAndChats() throws Exception {
		String author = Community.login();
		String tag = "profile" + System.nanoTime();
		String tid = Community.post(tag);
		String nick = "用户" + author;
		String me = Community.login();
		ThreadMediaDetailActivity detail = ThreadDetailTest.open(tid);
		Community.until(() -> author.equals(detail.itemBean.uid));
		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.userLayout)));
		PersonalInformationActivity profile = (PersonalInformationActivity) AppHost.follow(AppHost.nextStarted(detail));
		// the nick comes with the Intent; the level only with the server's profile, which would overwrite a follow made before it
		Community.until(() -> profile.feedAdapter.getCount() == 1 && nick.equals(profile.info.nick_name) && profile.info.userLevel > 0);
		assertEquals(tag, profile.feedAdapter.getItems().get(0).content);
		// the author's newer post comes in with a pull
		Community.relogin(author);
		Community.post(tag + "-new");
		Community.relogin(me);
		AppHost.pullDown(profile.pullRefreshList);
		Community.until(() -> profile.feedAdapter.getCount() == 2);
		// each count says what it counts
		int[] cells = { R.id.ll_forum_1, R.id.ll_forum_2, R.id.ll_forum_3, R.id.ll_forum_4 };
		String[] counts = { "粉丝", "关注", "话题", "访客" };
		for (int i = 0; i < cells.length; i++) {
			android.view.View cell = profile.findViewById(cells[i]);
			List<String> words = AppHost.texts(cell);
			assertTrue(words.toString(), cell.isShown() && words.size() == 2 && words.get(0).matches("\\d+") && words.get(1).equals(counts[i]));
		}

		AppHost.tap(Community.inView(profile.followButton));
		Community.until(() -> profile.info.is_follow != 0);
		assertEquals(1, new JSONObject(new UserApi(Community.ctx()).getTargetUserInfo(author)).getJSONObject("data").getInt("is_followed"));

		menu(profile, 3);
		Community.until(() -> ("已将" + nick + "加入黑名单").equals(Community.toast()));
		JSONObject info = new JSONObject(new UserApi(Community.ctx()).getTargetUserInfo(author)).getJSONObject("data");
		assertEquals(1, info.getInt("is_black"));
		menu(profile, 3);
		Community.until(() -> ("已将" + nick + "移出黑名单").equals(Community.toast()));

		menu(profile, 0);
		Community.until(() -> ("已举报" + nick).equals(Community.toast()));
		menu(profile, 0);
		Community.until(() -> "已经举报过了".equals(Community.toast()));

		// a user above level 1 may chat
		AppUtils.setUserLevel(2);
		menu(profile, 2);
		Intent chat = AppHost.nextStarted(profile);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("hx" + author, chat.getStringExtra("userId"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aFollowThatGetsNoReplyCanBeTappedAgain() throws Exception {
		String author = Community.login();
		Community.login();
		PersonalInformationActivity profile = AppHost.start(PersonalInformationActivity.class,
				Community.intent(PersonalInformationActivity.class).putExtra("targetUid", author));
		Community.until(() -> profile.info.userLevel > 0);
		server.StubServer.stop();
		try {
			AppHost.tap(Community.inView(profile.followButton));
			Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FriendStatusThread));
			AppHost.idle(200);
		} finally {
			AppHost.startServer();
		}
		assertFalse(profile.progressBar.isShown());
		AppHost.tap(Community.inView(profile.followButton));
		Community.until(() -> profile.info.is_follow == 1);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aFollowAnsweredWithAPageThatIsNotJsonCanBeTappedAgain() throws Exception {
		String author = Community.login();
		Community.login();
		PersonalInformationActivity profile = AppHost.start(PersonalInformationActivity.class,
				Community.intent(PersonalInformationActivity.class).putExtra("targetUid", author));
		Community.until(() -> profile.info.userLevel > 0);
		com.sun.net.httpserver.HttpServer notJson = Community.answerNotJson();
		try {
			AppHost.tap(Community.inView(profile.followButton));
			Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FriendStatusThread));
			AppHost.idle(200);
		} finally {
			notJson.stop(0);
			AppHost.startServer();
		}
		assertFalse(profile.progressBar.isShown());
		AppHost.tap(Community.inView(profile.followButton));
		Community.until(() -> profile.info.is_follow == 1);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void profilePullEndsItsRefreshOnTheUiThread() throws Exception {
		String author = Community.login();
		Community.post("pull" + System.nanoTime());
		PersonalInformationActivity profile = AppHost.start(PersonalInformationActivity.class,
				Community.intent(PersonalInformationActivity.class).putExtra("targetUid", author));
		Community.until(() -> profile.feedAdapter.getCount() == 1 && !profile.loading);
		Community.post("pull again" + System.nanoTime());
		AppHost.pullDownHeld(profile.pullRefreshList);
		AppHost.joinWorkers(t -> t instanceof LoadItemsThread);
		// the load has ended: its header and the list the ListView shows are the UI thread's to change
		assertTrue("header out while the UI thread waits", profile.pullRefreshList.getScrollY() < 0);
		ListView list = (ListView) profile.pullRefreshList.getRefreshableView();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		Community.until(() -> profile.pullRefreshList.getScrollY() == 0 && profile.feedAdapter.getCount() == 2);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void personalPageListsAUsersThreadsOrHerFavourites() throws Exception {
		String author = Community.login();
		String tag = "page" + System.nanoTime();
		String tid = Community.post(tag);
		String fan = Community.login();
		ThreadMediaDetailActivity detail = ThreadDetailTest.open(tid);
		Community.until(() -> author.equals(detail.itemBean.uid));
		AppHost.tap(Community.inView(detail.listView, detail.findViewById(R.id.layout_like)));
		Community.until(() -> detail.itemBean.like == 1);

		PersonalPageActivity threads = AppHost.start(PersonalPageActivity.class,
				Community.intent(PersonalPageActivity.class).putExtra("targetUid", author).putExtra("showType", 1));
		ListView list1 = Community.find(threads.getWindow().getDecorView(), ListView.class);
		Community.until(() -> contents(list1).contains(tag));
		// the author's newer post comes in with a pull
		Community.relogin(author);
		Community.post(tag + "-new");
		Community.relogin(fan);
		AppHost.pullDown(list1);
		Community.until(() -> contents(list1).contains(tag + "-new"));
		PersonalPageActivity favourites = AppHost.start(PersonalPageActivity.class,
				Community.intent(PersonalPageActivity.class).putExtra("targetUid", fan).putExtra("showType", 2));
		ListView list2 = Community.find(favourites.getWindow().getDecorView(), ListView.class);
		Community.until(() -> contents(list2).contains(tag));
		PersonalPageActivity noPosts = AppHost.start(PersonalPageActivity.class,
				Community.intent(PersonalPageActivity.class).putExtra("targetUid", fan).putExtra("showType", 1));
		ListView list3 = Community.find(noPosts.getWindow().getDecorView(), ListView.class);
		Community.until(() -> contents(list3) != null);
		assertFalse(contents(list3).contains(tag));
		// with none, each page says so
		Community.until(() -> Community.reads(noPosts, "还没有帖子"));
		PersonalPageActivity noLikes = AppHost.start(PersonalPageActivity.class,
				Community.intent(PersonalPageActivity.class).putExtra("targetUid", author).putExtra("showType", 2));
		Community.until(() -> Community.reads(noLikes, "还没有赞过的帖子"));
	}
}
