package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

/** The rules the community screens rest on: what is refused, what asks for login, errors and row types. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	@Test
	public void postNeedsAPictureOrMoreThanTenCharacters() throws Exception {
		Community.login();
		PublishMediaActivity publish = AppHost.start(PublishMediaActivity.class, Community.intent(PublishMediaActivity.class)
				.putExtra("actionType", 2).putExtra("mediaType", 0));
		BaseEditText content = (BaseEditText) publish.findViewById(R.id.et_content);
		content.setText("十个字十个字十个字十");
		AppHost.tap(publish.findViewById(R.id.tv_right));
		assertEquals("内容不能为空", Community.toast());
		AppHost.idle(500);
		assertNull(AppHost.nextStarted(publish));

		content.setText("十一个字十一个字十一个");
		AppHost.tap(publish.findViewById(R.id.tv_right));
		Community.until(publish::isFinishing);
		assertEquals("发布成功", Community.toast());
	}

	@Test
	public void threadActionsAskSignedOutUsersToLogInAndEmptyCommentsAreRefused() throws Exception {
		Community.login();
		String tid = Community.post("login" + System.nanoTime());
		cn.ralvitor.ecalendar.sync.account.LoginUtils.getInstance(Community.ctx()).logout(Community.ctx());
		ThreadMediaDetailActivity out = ThreadDetailTest.open(tid);
		Community.until(() -> out.itemBean.uid.length() > 0);
		for (int id : new int[] { R.id.btn_send, R.id.layout_like, R.id.authorLayout }) {
			ShadowDialog.reset();
			AppHost.tap(Community.inView(out.listView, out.findViewById(id)));
			assertEquals("请先登录", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
					.getText().toString());
		}
		assertEquals("0/0", ImageDetailTest.counts(tid));

		Community.login();
		ThreadMediaDetailActivity in = ThreadDetailTest.open(tid);
		Community.until(() -> in.itemBean.uid.length() > 0);
		AppHost.tap(in.findViewById(R.id.btn_send));
		assertEquals("评论内容不能为空", Community.toast());
	}

	@Test
	public void feedWithoutServerOrCacheShowsTheErrorAndRetryLoadsIt() throws Exception {
		Community.login();
		String tag = "retry" + System.nanoTime();
		Community.post(tag);
		// a first start: nothing cached yet (the cache outlives a test, as it outlives the app)
		HistoryCacheManager.getInstance(Community.ctx()).deleteCache("hotRecommmend");
		server.StubServer.stop();
		HotThreadFragment feed;
		try {
			feed = (HotThreadFragment) FeedTest.tab(FeedTest.home(), 1);
			Community.until(() -> feed.errorView.getVisibility() == View.VISIBLE);
		} finally {
			AppHost.startServer();
		}
		AppHost.tap(feed.errorView.findViewById(R.id.bt_load_retry));
		Community.until(() -> FeedTest.contents(feed).contains(tag));
		assertEquals(View.GONE, feed.errorView.getVisibility());
	}

	@Test
	public void feedRowsAreDrawnByTheirModelType() throws Exception {
		// org.json reads single-quoted strings; a TAG row's data items are JSON texts themselves
		String page = "{'status':1000,'desc':'ok','data':["
				+ "{'model_type':'THREAD','tid':900001,'uid':'1','type':'PHOTO','content':'帖子行','nick':'甲'},"
				+ "{'model_type':'TAG','data':[\"{'id':1,'name':'标签行'}\"]},"
				+ "{'model_type':'BAG','data':{'title':'宝箱行','desc':'打开看看','nick':'乙'}},"
				+ "{'model_type':'SINGLE_TOPIC','data':{'id':3,'name':'话题行','desc':'话题描述'}},"
				+ "{'model_type':'UNKNOWN','data':{}}]}";
		HistoryCacheManager.getInstance(Community.ctx()).deleteCache("hotRecommmend");
		HistoryCacheManager.getInstance(Community.ctx()).saveToCache("hotRecommmend", page, System.currentTimeMillis());
		server.StubServer.stop();
		try {
			HotThreadFragment feed = (HotThreadFragment) FeedTest.tab(FeedTest.home(), 1);
			AppHost.idle(500);
			List<Integer> types = new ArrayList<Integer>();
			for (HotThreadTypeBean b : feed.threadList)
				types.add(b.hotThreadType);
			assertEquals(java.util.Arrays.asList(9, 0, 1, 4, 8), types);
			ListView list = (ListView) feed.refreshListView.getRefreshableView();
			List<String> drawn = new ArrayList<String>();
			for (int i = 0; i < feed.hotThreadAdapter.getCount(); i++)
				drawn.addAll(AppHost.texts(feed.hotThreadAdapter.getView(i, null, list)));
			for (String text : new String[] { "帖子行", "标签行", "宝箱行", "话题行" })
				assertTrue(text, drawn.contains(text));
		} finally {
			AppHost.startServer();
		}
	}
}
