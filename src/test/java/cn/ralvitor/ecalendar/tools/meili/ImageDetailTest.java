package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** The full-screen picture page of a thread, opened from its picture in the feed; comments, like, report. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailTest {

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	/** Posts a one-picture thread as the signed-in user, the picture uploaded through the app's uploader. */
	static String postPicture(String content) throws Exception {
		return postPicture(content, "0");
	}

	static String postPicture(String content, String anonymous) throws Exception {
		File photo = new File(Community.ctx().getCacheDir(), "pic.png");
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		JSONObject up = new ApiRequest(Community.ctx()).uploadImage(photo.getPath(), false);
		Map<String, String> p = new HashMap<String, String>();
		p.put("uid", UserSettings.getInstance(Community.ctx()).getUid());
		p.put("auth_token", UserSettings.getInstance(Community.ctx()).getSecret());
		p.put("app_key", "YOUR_APP_KEY");
		p.put("content", content);
		p.put("is_anonymous", anonymous);
		p.put("thread_type", "PHOTO");
		p.put("cover", up.getString("url"));
		p.put("cover_width", up.getString("w"));
		p.put("cover_height", up.getString("h"));
		p.put("attachment_address", new JSONObject().put("imgs", new org.json.JSONArray().put(up.getString("url"))).toString());
		return new JSONObject(ApiClient.getInstance(Community.ctx()).requestApi(UrlConstants.postingUrl, p))
				.getJSONObject("data").getString("tid");
	}

	/** The thread's likes and comments on the server, as "likes/comments". */
	static String counts(String tid) {
		try {
			JSONObject t = Community.thread(tid);
			return t.getInt("like") + "/" + t.getInt("comment");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void pictureOpensItsPageWhereItIsLikedCommentedAndReportedOnce() throws Exception {
		Community.login();
		String tag = "pic" + System.nanoTime();
		String tid = postPicture(tag);
		Community.login();
		ECalendar home = FeedTest.home();
		HotThreadFragment feed = (HotThreadFragment) FeedTest.tab(home, 1);
		Community.until(() -> FeedTest.contents(feed).contains(tag));
		ListView list = FeedTest.scrollTo(feed, tag);
		AppHost.tap(Community.row(list, tag).findViewById(R.id.post_banner_image));
		Intent open = AppHost.nextStarted(home);
		assertEquals(ThreadMediaImageDetailActivity.class.getName(), open.getComponent().getClassName());

		ThreadMediaImageDetailActivity page = (ThreadMediaImageDetailActivity) AppHost.follow(open);
		Community.until(() -> page.imageUrls != null && page.imageUrls.size() == 1);
		AppHost.tap(page.findViewById(R.id.ll_like));
		AppHost.tap(page.findViewById(R.id.ll_comment));
		((BaseEditText) page.findViewById(R.id.et_mycontent)).setText("漂亮 " + tag);
		AppHost.tap(page.findViewById(R.id.btn_send));
		Community.until(() -> counts(tid).equals("1/1"));
		// no follow request runs: the comments' header shows no spinner
		assertEquals(View.GONE, page.commentView.findViewById(R.id.progressBar_loading).getVisibility());
		// the link beside the author opens a chat with her, and says so
		android.widget.TextView chat = (android.widget.TextView) page.commentView.findViewById(R.id.textView_delete_label);
		assertTrue(chat.isShown() && "私信".equals(chat.getText().toString()));

		AppHost.tap(page.findViewById(R.id.iv_more));
		AppHost.tap(shadowOf(Community.ctx()).getLatestPopupWindow().getContentView().findViewById(R.id.report_layout));
		Community.until(() -> "举报成功".equals(Community.toast()));
		AppHost.tap(page.findViewById(R.id.iv_more));
		AppHost.tap(shadowOf(Community.ctx()).getLatestPopupWindow().getContentView().findViewById(R.id.report_layout));
		Community.until(() -> "你已经举报过了".equals(Community.toast()));
	}

	/** Opens a picture thread's page by its id and shows its comments. */
	static ThreadMediaImageDetailActivity open(String tid) throws Exception {
		ThreadMediaImageDetailActivity page = AppHost.start(ThreadMediaImageDetailActivity.class,
				Community.intent(ThreadMediaImageDetailActivity.class).putExtra("id", tid));
		Community.until(() -> page.imageUrls != null && page.imageUrls.size() == 1 && page.itemBean.uid != null);
		AppHost.tap(page.findViewById(R.id.ll_comment));
		// the comments load as the page opens and again with the thread's details: both land, as for
		// a user, before a row is touched
		AppHost.joinWorkers(t -> t.getClass().getName().equals("cn.ralvitor.ecalendar.view.LoadCommentListThread"));
		return page;
	}

	@Test
	public void aLongPressOnAReplyOffersItsMenuAndStartsNoReplyToIt() throws Exception {
		Community.login();
		String tid = postPicture("replies");
		int id = Community.reply(tid, 0, "顶楼");
		Community.reply(tid, id, "回一");
		Community.reply(tid, id, "回二");
		ThreadMediaImageDetailActivity page = open(tid);
		ListView list = page.commentView.commentList;
		Community.until(() -> list.getCount() == 4);
		list.setSelection(2);
		AppHost.idle(100);
		View reply = list.getChildAt(0).findViewById(R.id.comment_text2);
		assertTrue(((android.widget.TextView) reply).getText().toString().contains("回"));
		AppHost.longPress(Community.inView(reply));
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertFalse(((BaseEditText) page.findViewById(R.id.et_mycontent)).getHint().toString().contains("@"));
	}

	@Test
	public void aCommentSentWhileTheLastIsStillPostingIsPostedToo() throws Exception {
		Community.login();
		String tid = postPicture("two");
		ThreadMediaImageDetailActivity page = open(tid);
		BaseEditText input = (BaseEditText) page.findViewById(R.id.et_mycontent);
		input.setText("first");
		AppHost.tap(page.findViewById(R.id.btn_send));
		input.setText("second");
		AppHost.tap(page.findViewById(R.id.btn_send));
		Community.until(() -> counts(tid).equals("0/2"));
	}

	@Test
	public void aDeletedCommentLeavesTheListOnTheUiThread() throws Exception {
		Community.login();
		String tid = postPicture("delete");
		Community.comment(tid, "删我");
		ThreadMediaImageDetailActivity page = open(tid);
		ListView list = page.commentView.commentList;
		Community.until(() -> list.getCount() == 4);
		list.setSelection(2);
		AppHost.idle(100);
		AppHost.tap(Community.inView(Community.row(list, "删我").findViewById(R.id.comment_icon)));
		AppHost.tap(shadowOf(Community.ctx()).getLatestPopupWindow().getContentView().findViewById(R.id.reply_txt));
		// the delete's request waits for ApiClient until the tap has run its course
		synchronized (ApiClient.class) {
			Community.confirm();
		}
		AppHost.joinWorkers(t -> t.getClass().getName().equals("cn.ralvitor.ecalendar.view.CommentActionThread"));
		// the delete has ended: the list the ListView shows changes only with its notification
		assertEquals(list.getCount(), list.getAdapter().getCount());
		Community.until(() -> Community.row(list, "删我") == null && counts(tid).equals("0/0"));
	}

	@Test
	public void anAnonymousPicturesAvatarOpensNoProfile() throws Exception {
		Community.login();
		String tid = postPicture("anon", "1");
		Community.login();
		ThreadMediaImageDetailActivity page = open(tid);
		while (AppHost.nextStarted(page) != null);
		AppHost.tap(Community.inView(page.commentView.findViewById(R.id.imageView_avatar)));
		assertEquals(null, AppHost.nextStarted(page));
	}
}
