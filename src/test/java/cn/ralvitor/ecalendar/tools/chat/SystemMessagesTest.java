package cn.ralvitor.ecalendar.tools.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.UserSettings;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** The system conversations: new followers (FollowAtActivity) and comments (ChatMessageActivity). */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	/** A notice the server sends through chat from one of its system senders. */
	static void notice(String from, String sender, JSONObject data) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.setReceipt(EMChatManager.getInstance().getCurrentUser());
		message.setAttribute("message_sender", sender);
		message.setAttribute("message_data", data.toString());
		message.addBody(new TextMessageBody(sender));
		message.setUnread(true);
		EMChatManager.getInstance().saveMessage(message);
	}

	static int row(ListView list, String hx) {
		for (int i = 0; i < list.getCount(); i++)
			if (((FriendConversationBean) list.getItemAtPosition(i)).mEMConversation.getUserName().equals(hx))
				return i;
		throw new AssertionError(hx + " not listed");
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void followAndCommentNoticesOpenTheirScreens() throws Exception {
		Chat a = Chat.user();
		Chat c = Chat.user();
		new UserApi(Chat.ctx()).setUserFollowed(a.uid, false);
		a.signIn();
		Map<String, String> post = new HashMap<String, String>();
		post.put("uid", a.uid);
		post.put("auth_token", UserSettings.getInstance(Chat.ctx()).getSecret());
		post.put("content", "今天的心情");
		post.put("thread_type", "PHOTO");
		post.put("app_key", "YOUR_APP_KEY");
		String tid = new JSONObject(ApiClient.getInstance(Chat.ctx()).requestApi(UrlConstants.postingUrl, post))
				.getJSONObject("data").getString("tid");
		notice("fladmin", "新关注", new JSONObject().put("uid", c.uid).put("nick", "用户" + c.uid).put("hx_id", c.hx).put("is_follow", 0));
		notice("cmadmin", "新评论", new JSONObject().put("uid", c.uid).put("nick", "用户" + c.uid).put("comment", "写得真好")
				.put("content", "今天的心情").put("thread_id", Integer.parseInt(tid)).put("commentId", 0).put("toCommentId", 5));

		ECalendar home = AppHost.start(ECalendar.class, new Intent(Chat.ctx(), ECalendar.class));
		AppHost.tap(home.findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_message));
		AppHost.idle(300);
		ListView list = (ListView) home.findViewById(R.id.lv_chat_with);
		TestAccount.until(() -> list.getChildCount() == 2);
		assertTrue(AppHost.texts(list).containsAll(java.util.List.of("新关注", "新评论")));

		AppHost.tapItem(list, row(list, "fladmin"));
		Intent follow = AppHost.nextStarted(home);
		assertFalse(follow.getBooleanExtra("isRecommend", true));
		FollowAtActivity followers = (FollowAtActivity) AppHost.follow(follow);
		ListView people = (ListView) followers.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		TestAccount.until(() -> people.getChildCount() == 1);
		assertEquals("用户" + c.uid, ((TextView) people.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// the list has nothing to reload: a pull springs back and its rows still answer
		AppHost.pullDown(people);
		AppHost.tap(people.getChildAt(0).findViewById(R.id.btn_add));
		TestAccount.until(() -> followers.getString(R.string.followed_successful)
				.equals(((TextView) people.getChildAt(0).findViewById(R.id.btn_add)).getText().toString()));
		String reply = new UserApi(Chat.ctx()).getTargetUserInfo(c.uid);
		assertEquals(2, new JSONObject(reply).getJSONObject("data").getInt("is_followed"));

		AppHost.tapItem(list, row(list, "cmadmin"));
		ChatMessageActivity comments = (ChatMessageActivity) AppHost.follow(AppHost.nextStarted(home));
		ListView rows = (ListView) comments.findViewById(R.id.listView);
		TestAccount.until(() -> rows.getChildCount() == 1);
		assertTrue(AppHost.texts(rows).contains("写得真好"));
		AppHost.tap(rows.getChildAt(0).findViewById(R.id.tv_reply));
		assertTrue(comments.findViewById(R.id.ll_bottom_reply).isShown());
		((EditText) comments.findViewById(R.id.et_reply_content)).setText("谢谢");
		AppHost.tap(comments.findViewById(R.id.btn_commit));
		TestAccount.until(() -> TestAccount.toasted(comments.getString(R.string.publish_success)));
		assertFalse(comments.findViewById(R.id.ll_bottom_reply).isShown());
	}
}
