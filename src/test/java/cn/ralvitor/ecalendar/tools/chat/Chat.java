package cn.ralvitor.ecalendar.tools.chat;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;

import com.easemob.chat.EMChatManager;

/** Chat users for the tests: registered and signed in (also to chat) through the app's own login code. */
public final class Chat {
	public final String phone;
	public final String uid;
	public final String hx;

	private Chat(String phone) {
		this.phone = phone;
		uid = UserSettings.getInstance(ctx()).getUid();
		hx = AccountInfoPrefs.getInstance(ctx()).getChatUserName();
	}

	public static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new account, signed in to the app and to chat. */
	public static Chat user() {
		Chat user = new Chat(TestAccount.register(true));
		user.chatLogin();
		return user;
	}

	/** Signs in again as this user, as the login screen does. */
	public Chat signIn() {
		LoginUtils.getInstance(ctx()).loginWithSuishenAccount(phone, "abc123", 0);
		chatLogin();
		return this;
	}

	private void chatLogin() {
		AccountInfoPrefs info = AccountInfoPrefs.getInstance(ctx());
		int ended = TestAccount.chatLoginsEnded();
		LoginUtils.getInstance(ctx()).loginEMChat(ctx(), info.getChatUserName(), info.getChatUserPwd());
		TestAccount.until(() -> TestAccount.chatLoginsEnded() > ended && hx.equals(EMChatManager.getInstance().getCurrentUser())
				&& hx.equals(UserSettings.getInstance(ctx()).getChatId()));
	}

	/** The one-to-one chat with this user, opened as the conversation list opens it. */
	public ChatActivity open(String nick) {
		Intent intent = new Intent(ctx(), ChatActivity.class).putExtra("chatType", 1).putExtra("userId", hx)
				.putExtra("nick", nick);
		return AppHost.start(ChatActivity.class, intent);
	}
}
