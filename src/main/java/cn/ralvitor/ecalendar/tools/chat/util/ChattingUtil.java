package cn.ralvitor.ecalendar.tools.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.bean.FriendConversationBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.item.CreateGroupItem;
import cn.ralvitor.ecalendar.tools.chat.item.GroupMembersItem;
import cn.ralvitor.ecalendar.tools.chat.item.UpdateGroupMembersItem;
import cn.ralvitor.ecalendar.tools.chat.parser.ChatContactListParser;
import cn.ralvitor.ecalendar.tools.chat.parser.ChatConversationListParser;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat caches (contacts, groups, group members, conversation users, no-remind lists, kept per
 * account in HistoryCacheManager), the chat-group requests whose replies go to a Handler, and the
 * refresh calls to the open screens.
 */
public class ChattingUtil {
	/** The sender of the group-filter conversation. */
	public static final String FILTER_USER = "gladmin";
	private static ChattingUtil instance;
	private final Context ctx;
	/** Filtered message id to the message it stands for, for restoreMessage. */
	private final Map<String, EMMessage> filtered = new HashMap<String, EMMessage>();

	private ChattingUtil(Context ctx) {
		this.ctx = ctx;
	}

	public static synchronized ChattingUtil getInstance() {
		if (instance == null) {
			instance = new ChattingUtil(ApplicationManager.appContext);
		}
		return instance;
	}

	/** Calls refresh on every open screen that takes it; the top one is told it is on top. */
	public void updateActivities(int type, Object obj) {
		List<Activity> stack = new ArrayList<Activity>(ApplicationManager.getInstance().getActivityStack());
		Activity top = getTopActivity();
		for (Activity activity : stack) {
			if (activity instanceof RefreshInterface) {
				((RefreshInterface) activity).refresh(type, obj, activity == top);
			}
		}
	}

	public Activity getTopActivity() {
		List<Activity> stack = ApplicationManager.getInstance().getActivityStack();
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int getConversationUnreadMsg() {
		int count = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	// ---- caches

	private String key(String name) {
		return "chat_" + name + "_" + UserSettings.getInstance(ctx).getUid();
	}

	private String readCache(String name) {
		Cursor cursor = HistoryCacheManager.getInstance(ctx).queryCache(key(name));
		try {
			return cursor.moveToFirst() ? cursor.getString(2) : null;
		} finally {
			cursor.close();
		}
	}

	private void storeCache(String name, Object data) {
		HistoryCacheManager.getInstance(ctx).saveToCache(key(name), JsonUtils.toJson(data), System.currentTimeMillis());
	}

	private <T> ArrayList<T> readList(String name, TypeToken<ArrayList<T>> type) {
		String json = readCache(name);
		ArrayList<T> list = TextUtils.isEmpty(json) ? null : JsonUtils.<ArrayList<T>>fromJson(json, type.getType());
		return list == null ? new ArrayList<T>() : list;
	}

	public synchronized ArrayList<FriendContactBean> readCacheContactList() {
		return readList("contacts", new TypeToken<ArrayList<FriendContactBean>>() {});
	}

	/** The cached contacts by hx_id. */
	public Map<String, FriendContactBean> readCacheContactMap() {
		Map<String, FriendContactBean> map = new HashMap<String, FriendContactBean>();
		for (FriendContactBean bean : readCacheContactList()) {
			map.put(bean.hx_id, bean);
		}
		return map;
	}

	public synchronized void storeHttpData4List(List<FriendContactBean> contacts) {
		storeCache("contacts", contacts == null ? new ArrayList<FriendContactBean>() : contacts);
	}

	/** Merges changed contacts into contacts by uid; one with no relation left (is_follow -1) goes. */
	public void changeContact(List<FriendContactBean> contacts, ArrayList<FriendContactBean> changed) {
		if (changed == null) {
			return;
		}
		for (FriendContactBean bean : changed) {
			removeContact(contacts, bean.uid);
			if (bean.is_follow != -1) {
				contacts.add(0, bean);
			}
		}
	}

	private static void removeContact(List<FriendContactBean> contacts, String uid) {
		for (int i = contacts.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(contacts.get(i).uid, uid)) {
				contacts.remove(i);
			}
		}
	}

	/** Puts one contact in the cache, replacing the one with its uid, or takes it out when isDelete. */
	public synchronized void updateOneContactToCache(FriendContactBean bean, boolean isDelete) {
		ArrayList<FriendContactBean> contacts = readCacheContactList();
		removeContact(contacts, bean.uid);
		if (!isDelete) {
			contacts.add(0, bean);
		}
		storeHttpData4List(contacts);
	}

	/** Contacts changed since sinceTime ("" for all); the reply's time is kept for the next call. */
	public FriendContactsListBean getContactListFromServer(String sinceTime) {
		Map<String, String> params = accountParams();
		params.put("last_timestamp", sinceTime);
		params.put("local_svc_version", "" + AppUtils.getVersionCode(ctx));
		FriendContactsListBean bean = new ChatContactListParser(ctx).parser(params);
		if ("1000".equals(bean.status)) {
			EcalendarPrefs.create(ctx).setLastContactTime("" + bean.lastTimeStamp);
		}
		return bean;
	}

	public synchronized ArrayList<ChatGroupListItemBean> readCacheChatGroupList() {
		return readList("groups", new TypeToken<ArrayList<ChatGroupListItemBean>>() {});
	}

	public synchronized void storeHttpData4ChatGroupList(ArrayList<ChatGroupListItemBean> groups) {
		storeCache("groups", groups == null ? new ArrayList<ChatGroupListItemBean>() : groups);
	}

	/** Merges changed groups into groups by group_id; one the user has quit goes. */
	public void changeChatGroupList(ArrayList<ChatGroupListItemBean> groups, ArrayList<ChatGroupListItemBean> changed) {
		if (groups == null || changed == null) {
			return;
		}
		for (ChatGroupListItemBean bean : changed) {
			removeGroup(groups, bean.group_id);
			if (bean.is_quit != 1) {
				groups.add(0, bean);
			}
		}
	}

	private static ChatGroupListItemBean removeGroup(List<ChatGroupListItemBean> groups, String groupId) {
		for (int i = 0; i < groups.size(); i++) {
			if (TextUtils.equals(groups.get(i).group_id, groupId)) {
				return groups.remove(i);
			}
		}
		return null;
	}

	/**
	 * Takes the group out when isDelete; else a cached group gets the name and icon the bean
	 * carries, and an unknown group is added.
	 */
	public synchronized void updateOneChatGroupListToCache(ChatGroupListItemBean bean, boolean isDelete) {
		ArrayList<ChatGroupListItemBean> groups = readCacheChatGroupList();
		ChatGroupListItemBean cached = removeGroup(groups, bean.group_id);
		if (!isDelete) {
			if (cached != null) {
				if (bean.group_name != null) {
					cached.group_name = bean.group_name;
				}
				if (bean.img_path != null) {
					cached.img_path = bean.img_path;
				}
				bean = cached;
			}
			groups.add(0, bean);
		}
		storeHttpData4ChatGroupList(groups);
	}

	/** My groups changed since sinceTime ("" for all); null when the request fails. */
	public ArrayList<ChatGroupListItemBean> getChatGroupListFromServer(String sinceTime) {
		Map<String, String> params = accountParams();
		params.put("last_timestamp", sinceTime);
		try {
			JSONObject reply = new JSONObject(ApiClient.getInstance(ctx).requestSignedUrl(UrlConstants.chatGroupListUrl, params));
			if (!"1000".equals(reply.optString("status"))) {
				return null;
			}
			if (reply.has("lastTimeStamp")) {
				EcalendarPrefs.create(ctx).setLastGroupListTime(reply.optString("lastTimeStamp"));
			}
			JSONArray data = reply.optJSONArray("data");
			ArrayList<ChatGroupListItemBean> groups = data == null ? null : JsonUtils.<ArrayList<ChatGroupListItemBean>>fromJson(data.toString(),
					new TypeToken<ArrayList<ChatGroupListItemBean>>() {}.getType());
			return groups == null ? new ArrayList<ChatGroupListItemBean>() : groups;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized List<String> readCacheNoRemindFriends() {
		return readList("noremind_friends", new TypeToken<ArrayList<String>>() {});
	}

	public synchronized void storeNoRemindFriends(List<String> hxIds) {
		storeCache("noremind_friends", hxIds);
	}

	public synchronized List<String> readCacheNoRemindGroups() {
		return readList("noremind_groups", new TypeToken<ArrayList<String>>() {});
	}

	public synchronized void storeNoRemindGroups(List<String> groupIds) {
		storeCache("noremind_groups", groupIds);
	}

	/** The users of the one-to-one conversations by hx_id; null when nothing is cached. */
	public synchronized HashMap<String, FriendConversationBean> readCache4Conversation() {
		String json = readCache("conversation_users");
		return TextUtils.isEmpty(json) ? null : JsonUtils.<HashMap<String, FriendConversationBean>>fromJson(json,
				new TypeToken<HashMap<String, FriendConversationBean>>() {}.getType());
	}

	/** Adds these users to the conversation-user cache. The conversation objects are not kept. */
	public synchronized void storeHttpData4Conversation(List<FriendConversationBean> users) {
		HashMap<String, FriendConversationBean> map = readCache4Conversation();
		if (map == null) {
			map = new HashMap<String, FriendConversationBean>();
		}
		for (FriendConversationBean user : users) {
			FriendConversationBean bean = new FriendConversationBean();
			bean.stringToBean(user.beanToString());
			map.put(bean.hx_id, bean);
		}
		storeCache("conversation_users", map);
	}

	/**
	 * The user with this hx_id from the contacts or the conversation users; null when neither has
	 * it, and then the user is fetched into the conversation-user cache for the next call.
	 */
	public FriendContactBean checkNickAndDown(final String hxId) {
		FriendContactBean contact = readCacheContactMap().get(hxId);
		if (contact != null) {
			return contact;
		}
		HashMap<String, FriendConversationBean> users = readCache4Conversation();
		if (users != null && users.containsKey(hxId)) {
			return new FriendContactBean().stringToBean(users.get(hxId).beanToString());
		}
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = accountParams();
				params.put("easemob_id", "" + new JSONArray().put(hxId));
				ChatConversationListParser.TempBean reply = new ChatConversationListParser(ctx).parser_(params);
				List<FriendConversationBean> found = new ArrayList<FriendConversationBean>();
				for (FriendContactBean bean : reply.friendContactBean) {
					FriendConversationBean user = new FriendConversationBean();
					user.stringToBean(bean.beanToString());
					found.add(user);
				}
				if ("1000".equals(reply.status) && !found.isEmpty()) {
					storeHttpData4Conversation(found);
				}
			}
		}.start();
		return null;
	}

	// ---- messages

	/**
	 * A received group message passes when the sender's level (user_info "level") is above 1, the
	 * level the app asks before one may chat. One-to-one messages always pass.
	 */
	public boolean checkIsFromLevelOk(EMMessage message) {
		if (message.getChatType() != EMMessage.ChatType.GroupChat) {
			return true;
		}
		try {
			return new JSONObject(message.getStringAttribute("user_info", "")).optInt("level") > 1;
		} catch (Exception e) {
			return false;
		}
	}

	/** Files a copy of a message that failed checkIsFromLevelOk in the group-filter conversation. */
	public void createReceivedTextMsg(EMMessage message) {
		EMMessage copy = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		copy.setFrom(FILTER_USER);
		copy.setReceipt(EMChatManager.getInstance().getCurrentUser());
		for (String name : new String[] { "user_info", "group_info", "message_type", "message_data", "client_vcode", "protocol_vcode" }) {
			String value = message.getStringAttribute(name, null);
			if (value != null) {
				copy.setAttribute(name, value);
			}
		}
		copy.addBody(message.getBody());
		copy.setUnread(true);
		synchronized (filtered) {
			filtered.put(copy.getMsgId(), message);
		}
		EMChatManager.getInstance().saveMessage(copy);
	}

	/** Puts the message a filtered copy stands for back in its conversation and announces it. */
	public void restoreMessage(EMMessage copy) {
		EMMessage message;
		synchronized (filtered) {
			message = filtered.remove(copy.getMsgId());
		}
		if (message == null) {
			return;
		}
		message.setAttribute("restore", true);
		EMChatManager.getInstance().saveMessage(message);
		Intent intent = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intent.putExtra("from", message.getFrom());
		intent.putExtra("msgid", message.getMsgId());
		EMChat.getInstance().getContext().sendOrderedBroadcast(intent, null);
	}

	// ---- chat groups; each reply goes to handler as a message

	private Map<String, String> accountParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("auth_token", AppUtils.getAuthToken(ctx));
		params.put("uid", UserSettings.getInstance(ctx).getUid());
		return params;
	}

	private static String join(String[] values) {
		return TextUtils.join(",", values);
	}

	/** Runs the request off the calling thread and sends what reply gives to handler. */
	private void send(final Handler handler, final Request request) {
		new Thread() {
			@Override
			public void run() {
				Message msg;
				try {
					msg = request.run();
				} catch (Exception e) {
					e.printStackTrace();
					msg = handler.obtainMessage(request.failWhat);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private abstract class Request {
		final Handler handler;
		final int failWhat;

		Request(Handler handler, int failWhat) {
			this.handler = handler;
			this.failWhat = failWhat;
		}

		abstract Message run() throws Exception;
	}

	private CreateGroupItem groupReply(String reply) {
		CreateGroupItem item = JsonUtils.fromJson(reply, CreateGroupItem.class);
		return item == null ? new CreateGroupItem() : item;
	}

	/** 4097 with the new group, or 4098 with the reply. */
	public void createChatGroup(final String name, final String desc, final String[] members, Handler handler) {
		send(handler, new Request(handler, 4098) {
			@Override
			Message run() {
				Map<String, String> params = accountParams();
				params.put("group_name", name);
				params.put("desc", desc);
				params.put("members", join(members));
				CreateGroupItem item = groupReply(ApiClient.getInstance(ctx).requestApi(UrlConstants.createChatGroupUrl, params));
				return "1000".equals(item.status) && item.data != null ? handler.obtainMessage(4097, item.data) : handler.obtainMessage(4098, item);
			}
		});
	}

	/** 4101 with the group, or 4102. */
	public void getChatGroup(final String groupId, Handler handler) {
		send(handler, new Request(handler, 4102) {
			@Override
			Message run() {
				Map<String, String> params = accountParams();
				params.put("group_id", groupId);
				CreateGroupItem item = groupReply(ApiClient.getInstance(ctx).requestSignedUrl(UrlConstants.getChatGroupUrl, params));
				return handler.obtainMessage("1000".equals(item.status) && item.data != null ? 4101 : 4102, item);
			}
		});
	}

	/** Changes the non-empty ones of name, desc and icon: 4103 with the name, or 4104 with the status. */
	public void updateChatGroup(final String groupId, final String name, final String desc, final String imgPath, Handler handler) {
		send(handler, new Request(handler, 4104) {
			@Override
			Message run() {
				Map<String, String> params = accountParams();
				params.put("group_id", groupId);
				params.put("group_name", name);
				params.put("desc", desc);
				params.put("img_path", imgPath);
				CreateGroupItem item = groupReply(ApiClient.getInstance(ctx).requestApi(UrlConstants.updateChatGroupUrl, params));
				return "1000".equals(item.status) ? handler.obtainMessage(4103, name) : handler.obtainMessage(4104, item.status);
			}
		});
	}

	/** Sends the cached members (4111, or 4112 when none), then the server's (4105, or 4106). */
	public void getGroupMembers(final String groupId, Handler handler) {
		send(handler, new Request(handler, 4106) {
			@Override
			Message run() {
				ArrayList<FriendContactBean> cached = readList("members_" + groupId, new TypeToken<ArrayList<FriendContactBean>>() {});
				handler.obtainMessage(cached.isEmpty() ? 4112 : 4111, cached).sendToTarget();
				Map<String, String> params = accountParams();
				params.put("group_id", groupId);
				GroupMembersItem item = JsonUtils.fromJson(ApiClient.getInstance(ctx).requestSignedUrl(UrlConstants.chatGroupMemberListUrl, params),
						GroupMembersItem.class);
				if (item == null || !"1000".equals(item.status) || item.data == null) {
					return handler.obtainMessage(4106);
				}
				storeCache("members_" + groupId, item.data);
				return handler.obtainMessage(4105, item.data);
			}
		});
	}

	/**
	 * Adds (action "I") or removes ("D") members by uid: 4107 or 4109 when done, else 4108 or 4110
	 * with the reply's status.
	 */
	public void updateGroupMembers(final String groupId, final String[] members, final String action, Handler handler) {
		final boolean delete = "D".equals(action);
		send(handler, new Request(handler, delete ? 4110 : 4108) {
			@Override
			Message run() throws Exception {
				Map<String, String> params = accountParams();
				params.put("group_id", groupId);
				params.put("members", join(members));
				params.put("action", action);
				JSONObject reply = new JSONObject(ApiClient.getInstance(ctx).requestApi(UrlConstants.chatGroupMembersUrl, params));
				UpdateGroupMembersItem item = new UpdateGroupMembersItem();
				item.status = reply.optString("status");
				item.desc = reply.optString("desc");
				if ("1000".equals(item.status)) {
					return handler.obtainMessage(delete ? 4109 : 4107);
				}
				return handler.obtainMessage(failWhat, item);
			}
		});
	}

	/** 4115 when the user has left the group, else 4116. */
	public void quitChatGroup(final String groupId, Handler handler) {
		send(handler, new Request(handler, 4116) {
			@Override
			Message run() {
				return handler.obtainMessage(leaveGroup(UrlConstants.chatGroupQuitUrl, groupId) ? 4115 : 4116);
			}
		});
	}

	/** The owner breaks the group up: 4099, else 4100. */
	public void delChatGroup(final String groupId, Handler handler) {
		send(handler, new Request(handler, 4100) {
			@Override
			Message run() {
				return handler.obtainMessage(leaveGroup(UrlConstants.delChatGroupUrl, groupId) ? 4099 : 4100);
			}
		});
	}

	private boolean leaveGroup(String url, String groupId) {
		Map<String, String> params = accountParams();
		params.put("group_id", groupId);
		if (!"1000".equals(groupReply(ApiClient.getInstance(ctx).requestApi(url, params)).status)) {
			return false;
		}
		ChatGroupListItemBean bean = new ChatGroupListItemBean();
		bean.group_id = groupId;
		updateOneChatGroupListToCache(bean, true);
		return true;
	}
}
