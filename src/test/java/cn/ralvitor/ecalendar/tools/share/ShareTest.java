package cn.ralvitor.ecalendar.tools.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.chat.Chat;
import cn.ralvitor.ecalendar.tools.chat.ChatTest;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/** The share dialog's targets, the WeChat/Qzone sharer, and sharing into a chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	static ShareDialog open(Activity host) {
		ShareDialog share = new ShareDialog(host);
		share.setShareContent("", "好文分享", "", "");
		share.setShareLink("http://share.example/t/1", "");
		share.show();
		return share;
	}

	static void tap(Activity host, int target) {
		ShareDialog share = open(host);
		AppHost.tap(share.findViewById(target));
		assertFalse(share.isShowing());
		AppHost.idle(100);
	}

	@Test
	public void eachTargetRunsIntoItsSharer() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		tap(host, R.id.ll_share_wxsession);
		assertEquals(host.getString(R.string.msg_weixin_not_installed), ShadowToast.getTextOfLatestToast());

		tap(host, R.id.ll_share_copy);
		ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://share.example/t/1", clip.getText().toString());

		tap(host, R.id.ll_share_email);
		Intent mail = AppHost.nextStarted(host);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "user@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("好文分享\nhttp://share.example/t/1", mail.getStringExtra(Intent.EXTRA_TEXT));

		tap(host, R.id.ll_share_weibo);
		Intent weibo = AppHost.nextStarted(host);
		assertEquals(ShareToSnsActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("SINA", weibo.getStringExtra("sendByWhat"));

		// QQ and Qzone are never installed: the share fails
		tap(host, R.id.ll_share_qq_friends);
		TestAccount.until(() -> TestAccount.toasted(host.getString(R.string.share_failed)));
		ShadowToast.reset();
		tap(host, R.id.ll_share_qzone);
		TestAccount.until(() -> TestAccount.toasted(host.getString(R.string.share_failed)));

		ShareHelper helper = new ShareHelper(host);
		helper.setShareContent("宝箱", "");
		helper.share();
		TestAccount.until(() -> TestAccount.toasted(host.getString(R.string.share_qzone_fail)));
	}

	@Test
	public void chatTargetSendsTheThreadToAConversation() throws Exception {
		Chat b = Chat.user();
		Chat.user();
		ChatTest.send(b.open("B"), "在吗");
		AppUtils.setUserLevel(2);
		Activity host = Robolectric.setupActivity(Activity.class);
		ShareDialog share = open(host);
		share.setChatInfo("春天的花", "http://share.example/c.jpg", "thread/9", "THREAD");
		AppHost.tap(share.findViewById(R.id.ll_chat_icon));
		Activity history = AppHost.follow(AppHost.nextStarted(host));
		ListView chats = (ListView) history.findViewById(R.id.lv_chat_list);
		for (int i = 0; i < chats.getCount(); i++)
			if (((FriendConversationBean) chats.getItemAtPosition(i)).mEMConversation.getUserName().equals(b.hx))
				AppHost.tapItem(chats, i);
		ChatActivity chat = (ChatActivity) AppHost.follow(AppHost.nextStarted(history));
		EMMessage sent = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		assertEquals("THREAD", sent.getStringAttribute("message_type", ""));
		assertTrue(sent.getStringAttribute("message_data", "").contains("春天的花"));
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		assertTrue(AppHost.texts(chat.findViewById(R.id.list)).contains("春天的花"));
		// the share's credits come back on their own thread
		TestAccount.until(() -> ShadowToast.getTextOfLatestToast().endsWith("积分"));
	}
}
