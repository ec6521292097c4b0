// Stand-in for the EaseMob IM SDK chat manager: each user's conversations kept in memory in this
// process; a sent one-to-one message is stored with the sender and delivered, unread, to the
// receiver, and a delivery to the signed-in user raises the new-message broadcast. Login is checked
// against the server stand-in (POST <EcalendarLib.ad()>/chat/login, form params username and password).
package com.easemob.chat;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import com.easemob.EMCallBack;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** Every user's conversations, as the chat server keeps them. */
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	private volatile Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				String error;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(EcalendarLib.getInstance().ad() + "/chat/login").openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
							+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
					in.close();
					error = reply.optInt("status") == 1000 ? null : "status " + reply.opt("status");
				} catch (Exception e) {
					error = e.toString();
				}
				if (error == null) {
					conversations = store(username);
					currentUser = username;
					callback.onSuccess();
				} else {
					callback.onError(-1, error);
				}
			}
		}.start();
	}

	public void logout() {
		currentUser = null;
		conversations = new Hashtable<String, EMConversation>();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public String getNewMessageBroadcastAction() {
		return EMChat.getInstance().getContext().getPackageName() + ".chat.NEW_MESSAGE";
	}

	public String getOfflineMessageBroadcastAction() {
		return EMChat.getInstance().getContext().getPackageName() + ".chat.OFFLINE_MESSAGE";
	}

	/** The in-process chat never connects or drops, so no connection events are raised. */
	public void addConnectionListener(ConnectionListener listener) {
	}

	private Hashtable<String, EMConversation> store(String user) {
		synchronized (stores) {
			Hashtable<String, EMConversation> store = stores.get(user);
			if (store == null) {
				store = new Hashtable<String, EMConversation>();
				stores.put(user, store);
			}
			return store;
		}
	}

	private static EMConversation conversation(Hashtable<String, EMConversation> conversations, String username) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username);
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	public EMConversation getConversation(String username) {
		return conversation(conversations, username);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public void clearConversation(String username) {
		getConversation(username).clear();
	}

	public void deleteConversation(String username) {
		conversations.remove(username);
	}

	public void deleteConversation(String username, boolean isGroup) {
		conversations.remove(username);
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** A received one-to-one message belongs to the sender's conversation, any other to the receipt's. */
	public void saveMessage(EMMessage message) {
		boolean fromOther = message.direct == EMMessage.Direct.RECEIVE && message.getChatType() == EMMessage.ChatType.Chat;
		getConversation(fromOther ? message.getFrom() : message.getTo()).addMessage(message);
	}

	/** Fails when signed out or when either side has blacklisted the other. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		saveMessage(message);
		String to = message.getTo();
		EMContactManager contacts = EMContactManager.getInstance();
		if (currentUser == null || contacts.isBlackListed(currentUser, to) || contacts.isBlackListed(to, currentUser)) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1, currentUser == null ? "not logged in" : "blacklisted");
			return;
		}
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			EMMessage received = message.received();
			conversation(store(to), received.getFrom()).addMessage(received);
			if (to.equals(currentUser)) {
				Intent intent = new Intent(getNewMessageBroadcastAction());
				intent.putExtra("from", received.getFrom());
				intent.putExtra("msgid", received.getMsgId());
				EMChat.getInstance().getContext().sendOrderedBroadcast(intent, null);
			}
		}
	}

	/** The nick is only shown in push notifications, which the in-process chat does not send. */
	public void updateCurrentUserNick(String nick) {
	}
}
