package cn.ralvitor.ecalendar.tools.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.SingleChatSettingActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/** A one-to-one chat's settings: blacklist, report, no-remind; the blacklist screen; clearing a system chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@Test
	public void blacklistPullEndsItsRefreshOnTheUiThread() throws Exception {
		Chat.user();
		BlackContactsActivity list = AppHost.start(BlackContactsActivity.class, new Intent(Chat.ctx(), BlackContactsActivity.class));
		TestAccount.until(() -> !list.isLoadingData);
		View pulled = list.findViewById(R.id.list_view);
		AppHost.pullDownHeld(pulled);
		AppHost.joinWorkers(t -> t.getClass().getEnclosingClass() == BlackContactsActivity.class);
		// the fetch has ended: its header is the UI thread's to put back
		assertTrue("header out while the UI thread waits", pulled.getScrollY() < 0);
		TestAccount.until(() -> pulled.getScrollY() == 0);
	}

	@Test
	public void tappingTheBlacklistsLoadingRowOpensNothing() throws Exception {
		java.util.List<String> blocked = new java.util.ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			TestAccount.register(true);
			blocked.add(cn.ralvitor.ecalendar.sync.UserSettings.getInstance(Chat.ctx()).getUid());
		}
		TestAccount.register(true);
		for (String uid : blocked) {
			java.util.Map<String, String> p = new java.util.HashMap<String, String>();
			p.put("uid", cn.ralvitor.ecalendar.sync.UserSettings.getInstance(Chat.ctx()).getUid());
			p.put("auth_token", cn.ralvitor.ecalendar.manager.AppUtils.getAuthToken(Chat.ctx()));
			p.put("target_uid", uid);
			cn.ralvitor.ecalendar.manager.ApiClient.getInstance(Chat.ctx()).requestApi(cn.ralvitor.ecalendar.common.UrlConstants.blacklistUrl, p);
		}
		BlackContactsActivity list = AppHost.start(BlackContactsActivity.class, new Intent(Chat.ctx(), BlackContactsActivity.class));
		TestAccount.until(() -> list.list_view.getFooterViewsCount() == 1);
		// the first page's last row and the loading row below it, shown without a scroll that pages
		list.list_view.setSelection(19);
		AppHost.idle(100);
		AppHost.tap(list.footView);
		AppHost.idle(300);
		assertEquals(null, AppHost.nextStarted(list));
	}

	@Test
	public void blacklistedUserGetsNoMessagesUntilTakenOffTheBlacklist() throws Exception {
		Chat b = Chat.user();
		Chat a = Chat.user();
		ChatActivity chat = b.open("B");
		ChatTest.send(chat, "你好");
		// the details open once the user's card is known
		Intent open = null;
		for (int i = 0; i < 50 && open == null; i++) {
			AppHost.tap(chat.findViewById(R.id.btn_details));
			AppHost.idle(100);
			open = AppHost.nextStarted(chat);
		}
		SingleChatSettingActivity settings = (SingleChatSettingActivity) AppHost.follow(open);
		assertEquals("用户" + b.uid, ((TextView) settings.findViewById(R.id.nick_tv)).getText().toString());
		TextView black = (TextView) settings.findViewById(R.id.btn_black);
		// the user's blacklist state has come back (a later answer would reset the button)
		TestAccount.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(SingleChatSettingActivity.class.getName() + "$")));
		AppHost.idle(100);
		AppHost.tap(black);
		TestAccount.until(() -> settings.getString(R.string.cancelBlack).equals(black.getText().toString()));
		assertEquals(String.format(settings.getString(R.string.add_black_success), "用户" + b.uid), ShadowToast.getTextOfLatestToast());

		AppHost.tap(settings.findViewById(R.id.btn_jubao));
		TestAccount.until(() -> TestAccount.toasted(String.format(settings.getString(R.string.report_success), "用户" + b.uid)));

		AppHost.tap(settings.findViewById(R.id.remind_cb));
		assertTrue(ChattingUtil.getInstance().readCacheNoRemindFriends().contains(b.hx));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.no_remind_iv).getVisibility());

		ChatTest.send(chat, "还在吗");
		EMConversation withB = EMChatManager.getInstance().getConversation(b.hx);
		EMMessage blocked = withB.getLastMessage();
		TestAccount.until(() -> blocked.status == EMMessage.Status.FAIL);

		// the blacklist screen lists b and takes b off it
		BlackContactsActivity list = AppHost.start(BlackContactsActivity.class, new Intent(Chat.ctx(), BlackContactsActivity.class));
		ListView rows = ((ListView) list.findViewById(R.id.list_view).findViewById(android.R.id.list));
		TestAccount.until(() -> AppHost.texts(rows).contains("用户" + b.uid));
		AppHost.tap(rows.getChildAt(0).findViewById(R.id.re_sister));
		TestAccount.until(() -> TestAccount.toasted(list.getString(R.string.people_delete)));
		TestAccount.until(() -> !AppHost.texts(rows).contains("用户" + b.uid));
		ChatTest.send(chat, "好了");
		EMMessage after = withB.getLastMessage();
		TestAccount.until(() -> after.status == EMMessage.Status.SUCCESS);
		// blacklisted again from elsewhere, b shows on the blacklist screen after a pull
		java.util.Map<String, String> again = new java.util.HashMap<String, String>();
		again.put("uid", a.uid);
		again.put("auth_token", cn.ralvitor.ecalendar.manager.AppUtils.getAuthToken(Chat.ctx()));
		again.put("target_uid", b.uid);
		cn.ralvitor.ecalendar.manager.ApiClient.getInstance(Chat.ctx()).requestApi(cn.ralvitor.ecalendar.common.UrlConstants.blacklistUrl, again);
		AppHost.pullDown(list.findViewById(R.id.list_view));
		TestAccount.until(() -> AppHost.texts(rows).contains("用户" + b.uid));

		// a system chat can be cleared
		ChatActivity system = AppHost.start(ChatActivity.class, new Intent(Chat.ctx(), ChatActivity.class)
				.putExtra("userId", b.hx).putExtra("is_system", true));
		AppHost.tap(system.findViewById(R.id.btn_to_clear_systemMsg));
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AppHost.idle(100);
		assertEquals(0, withB.getMsgCount());
		assertEquals(View.GONE, system.findViewById(R.id.btn_to_clear_systemMsg).getVisibility());
	}
}
