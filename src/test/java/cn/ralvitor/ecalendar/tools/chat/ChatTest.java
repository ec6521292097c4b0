package cn.ralvitor.ecalendar.tools.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** One-to-one chat: sending from ChatActivity, the receiver's conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@Test
	public void sentTextReachesTheReceiversConversationListUnread() throws Exception {
		Chat b = Chat.user();
		Chat a = Chat.user();
		ChatActivity chat = b.open("B");
		send(chat, "你好呀");
		EMMessage sent = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		b.signIn();
		ECalendar home = AppHost.start(ECalendar.class, new Intent(Chat.ctx(), ECalendar.class));
		AppHost.tap(home.findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_message));
		AppHost.idle(300);
		ListView list = (ListView) home.findViewById(R.id.lv_chat_with);
		TestAccount.until(() -> list.getChildCount() > 0);
		List<String> row = AppHost.texts(list.getChildAt(0));
		assertTrue(row.toString(), row.contains("你好呀"));
		assertTrue(row.toString(), row.contains("1"));
	}

	/** 重新登录 on the message tab ends: a refused chat sign-in shows the link again, an accepted one lists the chats. */
	@Test
	public void chatReloginEndsWithTheLinkAgainOrTheList() throws Exception {
		LoginUtils.getInstance(Chat.ctx()).logout(Chat.ctx()); // whoever an earlier test left signed in
		TestAccount.register(true); // signed in to the app, not yet to chat
		AccountInfoPrefs info = AccountInfoPrefs.getInstance(Chat.ctx());
		String pwd = info.getChatUserPwd();
		ECalendar home = AppHost.start(ECalendar.class, new Intent(Chat.ctx(), ECalendar.class));
		AppHost.tap(home.findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_message));
		AppHost.idle(300);
		View tab = home.getSupportFragmentManager().findFragmentById(R.id.ll_content).getView();
		View relogin = tab.findViewById(R.id.tv_reload), loading = tab.findViewById(R.id.ll_loading);
		assertTrue(relogin.isShown());

		info.setChatUserPwd("wrong");
		int ended = TestAccount.chatLoginsEnded();
		AppHost.tap(relogin);
		// the loading shows until the sign-in ends, and a quick refusal can end it within the tap
		assertTrue(loading.getVisibility() == View.VISIBLE || TestAccount.chatLoginsEnded() > ended);
		TestAccount.until(() -> TestAccount.chatLoginsEnded() > ended && loading.getVisibility() == View.GONE);
		assertTrue(relogin.isShown());

		info.setChatUserPwd(pwd);
		AppHost.tap(relogin);
		TestAccount.until(() -> loading.getVisibility() == View.GONE);
		assertEquals(View.GONE, tab.findViewById(R.id.view_loading_error_tag).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_toChat).getVisibility());
	}

	/** The sent rows' long-press menu: copy, resend after a failure, forward to another chat, delete. */
	@Test
	public void messageMenuCopiesResendsForwardsAndDeletes() throws Exception {
		Chat c = Chat.user();
		Chat b = Chat.user();
		Chat a = Chat.user();
		send(b.open("B"), "在吗");
		// to a user on the blacklist the message fails
		EMContactManager.getInstance().addUserToBlackList(c.hx, false);
		ChatActivity chat = c.open("C");
		send(chat, "第一句");
		EMMessage first = EMChatManager.getInstance().getConversation(c.hx).getLastMessage();
		TestAccount.until(() -> first.status == EMMessage.Status.FAIL);
		EMContactManager.getInstance().deleteUserFromBlackList(c.hx);

		Activity menu = menu(chat, 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.resend).getVisibility());
		choose(chat, menu, R.id.resend);
		TestAccount.until(() -> first.status == EMMessage.Status.SUCCESS);

		choose(chat, menu = menu(chat, 0), R.id.copy);
		assertEquals(View.GONE, menu.findViewById(R.id.resend).getVisibility());
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第一句", clip.getText().toString());

		// forwarding asks for a user level above 1
		ApplicationManager.debugEnabled = true; // the server's open_rule turns the level rule on
		choose(chat, menu(chat, 0), R.id.forward);
		assertEquals(chat.getString(R.string.system_portal_access_forbidden), ShadowToast.getTextOfLatestToast());
		AppUtils.setUserLevel(2);
		choose(chat, menu(chat, 0), R.id.forward);
		Intent pick = AppHost.nextStarted(chat);
		Activity history = AppHost.follow(pick);
		ListView chats = (ListView) history.findViewById(R.id.lv_chat_list);
		AppHost.tapItem(chats, index(chats, b.hx));
		ChatActivity toB = (ChatActivity) AppHost.follow(AppHost.nextStarted(history));
		EMMessage forwarded = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		TestAccount.until(() -> forwarded.status == EMMessage.Status.SUCCESS);
		assertEquals("第一句", ((TextMessageBody) forwarded.getBody()).getMessage());

		choose(chat, menu(chat, 0), R.id.delete);
		assertEquals(0, EMChatManager.getInstance().getConversation(c.hx).getMsgCount());
	}

	/** A picture from the picker is compressed, uploaded to the server and sent as its URL. */
	@Test
	public void pictureIsUploadedAndSentAsItsUrl() throws Exception {
		Chat b = Chat.user();
		Chat.user();
		ChatActivity chat = b.open("B");
		AppHost.tap(chat.findViewById(R.id.btn_more));
		Intent pick = AppHost.nextStarted(chat);
		assertEquals(SelectPicturesFromDeviceActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(chat.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("pictures", new ArrayList<>(List.of(photo.getPath())))
				.putIntegerArrayListExtra("orientation", new ArrayList<>(List.of(0))));
		EMMessage sent = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		assertEquals("IMAGE", sent.getStringAttribute("message_type", ""));
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		String url = new JSONObject(sent.getStringAttribute("message_data", "")).getString("url_path");
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	/** Held to talk for over a second: the recording is uploaded and sent as a voice message with its length. */
	@Test
	public void heldVoiceIsUploadedAndSentWithItsLength() throws Exception {
		Chat b = Chat.user();
		Chat.user();
		ChatActivity chat = b.open("B");
		AppHost.tap(chat.findViewById(R.id.btn_set_mode_voice));
		View talk = chat.findViewById(R.id.btn_press_to_speak);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppHost.idle(1100);
		Thread.sleep(1200); // the recorder's timer ticks in real time
		AppHost.idle(100);
		// the microphone is a device: its bytes are written here
		Fragment recorder = chat.getSupportFragmentManager().findFragmentById(R.id.ll_record_fragment);
		java.lang.reflect.Field path = recorder.getClass().getDeclaredField("currentPath");
		path.setAccessible(true);
		byte[] voice = "#!AMR\n-voice-".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream((String) path.get(recorder))) {
			out.write(voice);
		}
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		AppHost.idle(300);

		EMMessage sent = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		assertEquals("VOICE", sent.getStringAttribute("message_type", ""));
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		JSONObject data = new JSONObject(sent.getStringAttribute("message_data", ""));
		assertTrue(data.getInt("len") >= 1);
		try (InputStream in = new URL(data.getString("url_path")).openStream()) {
			assertTrue(java.util.Arrays.equals(voice, in.readAllBytes()));
		}
	}

	public static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		AppHost.tap(chat.findViewById(R.id.btn_send));
		AppHost.idle(200);
	}

	/** Long-presses the text of the message row at position and opens the menu it asks for. */
	static Activity menu(ChatActivity chat, int position) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.list);
		AppHost.longPress(AppHost.showItem(list, position).findViewById(R.id.tv_chatcontent));
		return AppHost.follow(AppHost.nextStarted(chat));
	}

	/** Picks an item of the menu and hands its result back to the chat. */
	static void choose(ChatActivity chat, Activity menu, int item) {
		AppHost.tap(menu.findViewById(item));
		shadowOf(chat).receiveResult(new Intent(chat, ContextMenuActivity.class), shadowOf(menu).getResultCode(),
				shadowOf(menu).getResultIntent());
		AppHost.idle(200);
	}

	static int index(ListView list, String hx) {
		for (int i = 0; i < list.getCount(); i++)
			if (((FriendConversationBean) list.getItemAtPosition(i)).mEMConversation.getUserName().equals(hx))
				return i;
		throw new AssertionError(hx + " not listed");
	}
}
