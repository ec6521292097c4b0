package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

/** Topics: a topic's page, the followed and recommended topic lists with search, and picking a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	static List<String> names(List<TagBean> tags) {
		List<String> out = new ArrayList<String>();
		for (TagBean t : tags)
			out.add(t.name);
		return out;
	}

	static TopicViewFragment topics(int dataType, String uid) {
		return AppHost.start(TopicViewFragment.class, Community.intent(TopicViewFragment.class)
				.putExtra("data_type", dataType).putExtra("targetUid", uid));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void topicPageFromAThreadListsItFollowsAndPostsHere() throws Exception {
		Community.login();
		String topic = "话题" + System.nanoTime();
		String tid = Community.post("我的帖子 #" + topic + "#");
		String me = Community.login();
		ThreadMediaDetailActivity detail = ThreadDetailTest.open(tid);
		Community.until(() -> topic.equals(detail.itemBean.tags));
		// the topic in the post's text is its link (txt_tags shows only on rich-text posts)
		Community.tapText(Community.inView((TextView) detail.findViewById(R.id.topic_url)), "#" + topic + "#");
		TopicDetailActivity page = (TopicDetailActivity) AppHost.follow(AppHost.nextStarted(detail));
		Community.until(() -> page.adapter.getCount() == 1 && page.tagBean != null);
		assertEquals("#" + topic + "#", ((TextView) page.findViewById(R.id.tv_tag_name)).getText().toString());
		assertEquals("我的帖子 #" + topic + "#", page.adapter.getItems().get(0).content);
		// the list fills the page and draws the thread
		android.widget.ListView rows = Community.find(page.findViewById(R.id.zlList), android.widget.ListView.class);
		assertTrue(rows.getHeight() > 0);
		rows.setSelection(rows.getHeaderViewsCount());
		Community.until(() -> AppHost.texts(rows).contains("我的帖子 #" + topic + "#"));
		// a newer post in the topic comes in with a pull
		Community.post("再一帖 #" + topic + "#");
		FeedTest.dragTo(rows, false);
		AppHost.pullDown(rows);
		Community.until(() -> page.adapter.getCount() == 2);

		// the pull left the list at its top: 关注 shows in the header, clear of the pinned 最新/最热 bar
		AppHost.tap(page.findViewById(R.id.iv_follow_layout));
		Community.until(() -> page.followStatus == 1);
		// back on the home screen the topics tab, made after the follow, lists it and the screen stays
		cn.ralvitor.ecalendar.ECalendar home = FeedTest.home();
		TopicListFragment square = (TopicListFragment) FeedTest.tab(home, 0);
		Community.until(() -> names(square.tags).contains(topic));
		assertFalse(home.isFinishing());
		TopicViewFragment followed = topics(1, me);
		Community.until(() -> names(followed.tagList).contains(topic));

		AppHost.tap(page.findViewById(R.id.iv_follow_layout));
		Community.until(() -> page.followStatus == 0);
		// the followed-topics list drops it on a pull
		AppHost.pullDown(followed.findViewById(R.id.list));
		Community.until(() -> !names(followed.tagList).contains(topic));
		TopicViewFragment none = topics(1, me);
		// with none followed, the screen says there is no topic yet (not the failure view's same words)
		Community.until(() -> none.toolbarLayout.isShown() && Community.reads(none, "暂无话题"));
		assertFalse(none.errorView.isShown());
		assertTrue(none.tagList.isEmpty());

		AppHost.tap(page.findViewById(R.id.ll_publish_layout));
		Intent here = AppHost.nextStarted(page);
		assertEquals(SelectPicturesFromDeviceActivity.class.getName(), here.getComponent().getClassName());
		assertEquals(topic, here.getStringExtra("tag"));
	}

	/** Whether the view shows with its whole height inside its window, where a user reads it. */
	static boolean onScreen(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void topicPageKeepsBackUntilScrolledPastItsTitleAndSaysWhenEmpty() throws Exception {
		Community.login();
		String topic = "翻页" + System.nanoTime();
		for (int i = 0; i < 12; i++)
			Community.post("帖子" + i + " #" + topic + "#");
		TopicDetailActivity page = AppHost.start(TopicDetailActivity.class, Community.intent(TopicDetailActivity.class).putExtra("tag", topic));
		Community.until(() -> page.adapter.getCount() == 12 && page.tagBean != null);
		View back = page.findViewById(R.id.back_button), bar = page.findViewById(R.id.top_layout);
		ListView rows = Community.find(page.findViewById(R.id.zlList), ListView.class);
		int[] at = new int[2];
		rows.getLocationInWindow(at);
		float x = at[0] + rows.getWidth() / 2f, bottom = at[1] + rows.getHeight() * 0.8f;
		// a short drag leaves the topic's title in view: 返回 stays and the pinned bar does not show
		AppHost.drag(rows, x, bottom, bottom - 60);
		assertTrue(onScreen(back));
		assertEquals("返回", ((TextView) back).getText().toString());
		assertFalse(bar.isShown());
		// scrolled past the header, the pinned 最新/最热 bar takes over at the top of the screen
		AppHost.drag(rows, x, bottom, at[1] + rows.getHeight() * 0.2f);
		assertTrue(bar.isShown());
		assertFalse(back.isShown());
		int[] barAt = new int[2];
		bar.getLocationInWindow(barAt);
		assertEquals(at[1], barAt[1]);
		assertTrue(AppHost.texts(bar).contains("最新(12)"));

		// a topic whose only post is gone says so where a user reads it
		String empty = "清空" + System.nanoTime();
		Map<String, String> p = new HashMap<String, String>();
		p.put("uid", UserSettings.getInstance(Community.ctx()).getUid());
		p.put("auth_token", UserSettings.getInstance(Community.ctx()).getSecret());
		p.put("thread_id", Community.post("唯一一帖 #" + empty + "#"));
		new ServerApi(Community.ctx()).operateThread(4, p);
		TopicDetailActivity none = AppHost.start(TopicDetailActivity.class, Community.intent(TopicDetailActivity.class).putExtra("tag", empty));
		// the empty list is laid out once more after its header: the scroll callback then shows 返回
		Community.until(() -> none.loadingLayout.isShown() && onScreen(none.findViewById(R.id.back_button)));
		assertEquals(java.util.Arrays.asList("暂无内容，快去发帖吧"), AppHost.texts(none.loadingLayout));
		assertTrue(onScreen(none.loadingLayout.getChildAt(0)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void topicSquarePullEndsItsRefreshOnTheUiThread() throws Exception {
		Community.login();
		TopicViewFragment square = topics(0, "");
		Community.until(() -> square.adapter != null && !square.isRequesting);
		AppHost.pullDownHeld(square.pullRefreshList);
		AppHost.joinWorkers(t -> t instanceof TagListFetchThread);
		// the load has ended: its header is the UI thread's to put back
		assertTrue("header out while the UI thread waits", square.pullRefreshList.getScrollY() < 0);
		Community.until(() -> square.pullRefreshList.getScrollY() == 0);
	}

	@Test
	public void topicSquareRecommendsAndFindsTopicsByName() throws Exception {
		Community.login();
		String topic = "搜索" + System.nanoTime();
		Community.post("内容 #" + topic + "#");
		TopicViewFragment square = topics(0, "");
		Community.until(() -> names(square.tagList).contains(topic));
		((BaseEditText) square.findViewById(R.id.et_search)).setText(topic.substring(2));
		Community.until(() -> names(square.tagList).equals(java.util.Arrays.asList(topic)));
		AppHost.tapItem(square.listView, 1);
		Intent open = AppHost.nextStarted(square);
		assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(topic, open.getStringExtra("tag"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its rows are tapped where they are drawn
	public void homeTopicTabRecommendsAndItsSearchOpensATopic() throws Exception {
		Community.login();
		String topic = "首页" + System.nanoTime();
		Community.post("内容 #" + topic + "#");
		cn.ralvitor.ecalendar.ECalendar home = FeedTest.home();
		TopicListFragment square = (TopicListFragment) FeedTest.tab(home, 0);
		Community.until(() -> names(square.tags).contains(topic));
		// on 广场, the first topic row, under its section header, opens on a tap at its centre
		AppHost.tap(home.findViewById(R.id.bbs_lt_rl));
		// the pager scrolls to the tab frame by frame, as the screen draws
		android.view.View screen = home.getWindow().getDecorView();
		android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			screen.draw(new android.graphics.Canvas(frame));
			AppHost.idle(50);
		}
		AppHost.tapItem(square.listView, 0);
		Intent open = AppHost.nextStarted(home);
		assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(square.tags.get(0).name, open.getStringExtra("tag"));

		square.searchEdit.setText(topic.substring(2));
		Community.until(() -> names(square.searchPanel.tagList).contains(topic));
		assertTrue(square.searchPanel.isPanelShown());
		AppHost.tapItem(square.searchPanel.listView, names(square.searchPanel.tagList).indexOf(topic) + 1);
		assertEquals(topic, AppHost.nextStarted(home).getStringExtra("tag"));
		assertFalse(square.searchPanel.isPanelShown());
	}

	@Test
	public void aTopicSearchMadeOfflineOrAnsweredWithAPageThatIsNotJsonLeavesTheNextSearchWorking() throws Exception {
		Community.login();
		String[] topics = { "断网" + System.nanoTime(), "网页" + System.nanoTime() };
		for (String topic : topics) {
			Community.post("内容 #" + topic + "#");
		}
		SelectTopicActivity select = AppHost.start(SelectTopicActivity.class, Community.intent(SelectTopicActivity.class));
		Community.until(() -> select.inputHelper.adapter != null);
		for (int notJson = 0; notJson < 2; notJson++) {
			String topic = topics[notJson];
			com.sun.net.httpserver.HttpServer page = null;
			if (notJson == 0) {
				server.StubServer.stop();
			} else {
				page = Community.answerNotJson();
			}
			try {
				select.searchEdit.setText(topic.substring(0, 4));
				Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TagSearchThread));
				AppHost.idle(200);
			} finally {
				if (page != null) {
					page.stop(0);
				}
				AppHost.startServer();
			}
			select.searchEdit.setText(topic.substring(2));
			Community.until(() -> names(select.inputHelper.tagList).contains(topic));
		}
	}

	@Test
	public void pickingATopicForAPostAndAnEmptySearch() throws Exception {
		Community.login();
		String topic = "挑选" + System.nanoTime();
		Community.post("内容 #" + topic + "#");
		PublishMediaActivity publish = AppHost.start(PublishMediaActivity.class, Community.intent(PublishMediaActivity.class)
				.putExtra("actionType", 2).putExtra("mediaType", 0));
		AppHost.tap(publish.findViewById(R.id.ll_tags));
		Intent pick = AppHost.nextStarted(publish);
		SelectTopicActivity select = (SelectTopicActivity) AppHost.follow(pick);
		Community.until(() -> names(select.tags).contains(topic));
		int row = names(select.tags).indexOf(topic);
		AppHost.tapItem(select.listView, row + select.listView.getHeaderViewsCount());
		shadowOf(publish).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		BaseEditText content = (BaseEditText) publish.findViewById(R.id.et_content);
		assertEquals("#" + topic + "#", content.getText().toString());

		// confirming an empty search hands back a topic without a name
		AppHost.tap(publish.findViewById(R.id.ll_tags));
		pick = AppHost.nextStarted(publish);
		SelectTopicActivity empty = (SelectTopicActivity) AppHost.follow(pick);
		// the button hands back the typed topic: it says 确定, not 发送
		assertEquals("确定", ((TextView) empty.findViewById(R.id.tv_send)).getText().toString());
		AppHost.tap(empty.findViewById(R.id.tv_send));
		assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(empty).getResultIntent());
		assertEquals("#" + topic + "###", content.getText().toString());
	}
}
