package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

/** The second versions of the thread and topic pages, the deep-link routers and the cover picker. */
@RunWith(RobolectricTestRunner.class)
public class SecondVersionsTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void richTextThreadPageShowsTheThreadAndTakesAComment() throws Exception {
		Community.login();
		String tag = "rtext" + System.nanoTime();
		String tid = Community.post(tag, "RTEXT");
		Community.login();
		RtextThreadDetailActivity page = AppHost.start(RtextThreadDetailActivity.class,
				Community.intent(RtextThreadDetailActivity.class).putExtra("id", tid));
		Community.until(() -> page.thread != null && tag.equals(page.thread.content));
		((BaseEditText) page.findViewById(R.id.et_reply_content)).setText("赞 " + tag);
		AppHost.tap(page.findViewById(R.id.btn_reply));
		Community.until(() -> ImageDetailTest.counts(tid).equals("0/1"));
		// a comment made elsewhere comes in with a pull
		Community.comment(tid, "再评 " + tag);
		AppHost.pullDown(page.refreshListView);
		Community.until(() -> AppHost.texts(page.refreshListView).contains("再评 " + tag));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void richTextThreadPullEndsItsRefreshOnTheUiThread() throws Exception {
		Community.login();
		RtextThreadDetailActivity page = AppHost.start(RtextThreadDetailActivity.class,
				Community.intent(RtextThreadDetailActivity.class).putExtra("id", Community.post("rtext" + System.nanoTime(), "RTEXT")));
		Community.until(() -> page.commentAdapter != null && !page.isLoadingComments);
		AppHost.pullDownHeld(page.refreshListView);
		// the thread fetched again starts the comment load, which ends the refresh
		for (int i = 0; i < 2000 && !page.isLoadingComments; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("the pull reloads the comments", page.isLoadingComments);
		AppHost.joinWorkers(t -> t instanceof RtextCommentListLoadThread);
		// the load has ended: its header is the UI thread's to put back
		assertTrue("header out while the UI thread waits", page.refreshListView.getScrollY() < 0);
		Community.until(() -> page.refreshListView.getScrollY() == 0);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void richTextThreadFollowAnsweredWithAPageThatIsNotJsonEndsItsProgress() throws Exception {
		Community.login();
		String tid = Community.post("rtext" + System.nanoTime(), "RTEXT");
		Community.login();
		RtextThreadDetailActivity page = AppHost.start(RtextThreadDetailActivity.class,
				Community.intent(RtextThreadDetailActivity.class).putExtra("id", tid));
		Community.until(() -> page.thread != null && !page.thread.uid.isEmpty() && !page.isLoadingComments);
		AppHost.idle(100);
		com.sun.net.httpserver.HttpServer notJson = Community.answerNotJson();
		try {
			AppHost.tap(Community.inView(page.listView, page.collectLayout));
			Community.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RtextFollowUserThread));
			AppHost.idle(200);
		} finally {
			notJson.stop(0);
			AppHost.startServer();
		}
		assertEquals(android.view.View.GONE, page.progressBar.getVisibility());
		assertTrue(page.collectLayout.isClickable());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void richTextThreadCommentIsRepliedToFromItsRow() throws Exception {
		Community.login();
		String tid = Community.post("rtext" + System.nanoTime(), "RTEXT");
		int cid = Community.reply(tid, 0, "回我");
		Community.login();
		RtextThreadDetailActivity page = AppHost.start(RtextThreadDetailActivity.class,
				Community.intent(RtextThreadDetailActivity.class).putExtra("id", tid));
		Community.until(() -> Community.row(page.listView, "回我") != null);
		AppHost.tap(Community.inView(Community.row(page.listView, "回我").findViewById(R.id.iv_more)));
		AppHost.tap(Community.inView(Community.row(page.listView, "回我").findViewById(R.id.tv_ts_reply)));
		((BaseEditText) page.findViewById(R.id.et_reply_content)).setText("好的");
		AppHost.tap(page.findViewById(R.id.btn_reply));
		Map<String, String> p = new HashMap<String, String>();
		p.put("comment_id", "" + cid);
		Community.until(() -> ApiClient.getInstance(Community.ctx()).requestSignedUrl(UrlConstants.subCommentsListUrl, p).contains("好的"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void richTextThreadCommentIsDeletedFromItsRow() throws Exception {
		Community.login();
		String tid = Community.post("rtext" + System.nanoTime(), "RTEXT");
		Community.comment(tid, "删我");
		RtextThreadDetailActivity page = AppHost.start(RtextThreadDetailActivity.class,
				Community.intent(RtextThreadDetailActivity.class).putExtra("id", tid));
		Community.until(() -> Community.row(page.listView, "删我") != null);
		AppHost.tap(Community.inView(Community.row(page.listView, "删我").findViewById(R.id.iv_more)));
		AppHost.tap(Community.inView(Community.row(page.listView, "删我").findViewById(R.id.tv_ts_delete)));
		Community.confirm();
		Community.until(() -> Community.row(page.listView, "删我") == null);
		assertEquals(0, Community.thread(tid).getInt("comment"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void newTopicPageListsTheTopicsThreadsOnBothTabs() throws Exception {
		Community.login();
		String topic = "新版" + System.nanoTime();
		String tid = Community.post("帖子 #" + topic + "#");
		int tagId = new org.json.JSONObject(Community.thread(tid).getString("tag_map")).getInt(topic);
		TopicDetailActivityNew page = AppHost.start(TopicDetailActivityNew.class,
				Community.intent(TopicDetailActivityNew.class).putExtra("tag", topic).putExtra("tag_id", tagId));
		TopicDetailFragment latest = (TopicDetailFragment) page.fragments.get(0);
		TopicDetailFragment hot = (TopicDetailFragment) page.fragments.get(1);
		Community.until(() -> latest.adapter.getCount() == 1 && hot.adapter.getCount() == 1);
		assertEquals("帖子 #" + topic + "#", latest.adapter.getItems().get(0).content);
		// a newer post in the topic comes in with a pull on the latest tab
		Community.post("再一帖 #" + topic + "#");
		AppHost.pullDown(latest.listView);
		Community.until(() -> latest.adapter.getCount() == 2);
	}

	static Activity openLink(String url) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ResolveInfo target = Community.ctx().getPackageManager().resolveActivity(view, 0);
		view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		return AppHost.follow(view);
	}

	@Test
	public void deepLinksOpenLoginAndThreads() throws Exception {
		Activity http = openLink("http://www.deeplink.example/_ncall/login");
		assertTrue(http instanceof DealHttpActivity);
		assertEquals(RegistAndLoginActivity.class.getName(), Community.next(http));

		Activity meili = openLink("meili://xuanmei_single?id=42");
		assertTrue(meili instanceof DealMeiliUrlActivity);
		Intent thread = AppHost.nextStarted(meili);
		assertEquals(ThreadMediaDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("42", thread.getStringExtra("id"));
	}

	@Test
	public void coverIsPickedCroppedAndHandedBack() throws Exception {
		File photo = new File(Community.ctx().getExternalFilesDir(null), "cover.png");
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
		PublishTest.Gallery.photo = photo.getPath();
		Robolectric.buildContentProvider(PublishTest.Gallery.class).create(MediaStore.AUTHORITY);

		ChangeThemeActivity theme = AppHost.start(ChangeThemeActivity.class, Community.intent(ChangeThemeActivity.class));
		AppHost.tap(theme.findViewById(R.id.pick_photo_btn));
		Intent pick = AppHost.nextStarted(theme);
		SelectPicturesFromDeviceActivity picker = (SelectPicturesFromDeviceActivity) AppHost.follow(pick);
		GridView grid = (GridView) picker.findViewById(R.id.gv_pictures);
		Community.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		AppHost.tapItem(grid, 1);
		shadowOf(theme).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		Intent crop = AppHost.nextStarted(theme);
		CaptureActivity capture = (CaptureActivity) AppHost.follow(crop);
		AppHost.tap(capture.findViewById(R.id.top_btn_save));
		String cropped = shadowOf(capture).getResultIntent().getStringExtra("picpath");
		assertTrue(new File(cropped).exists());
		shadowOf(theme).receiveResult(crop, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		AppHost.tap(theme.findViewById(R.id.top_btn_save));
		assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
		assertEquals(cropped, shadowOf(theme).getResultIntent().getStringExtra("coverpath"));
	}
}
