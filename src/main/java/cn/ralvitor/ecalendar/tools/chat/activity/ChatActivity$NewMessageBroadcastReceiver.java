/*
 * Reacts to the chat SDK's new-message broadcast while a chat screen is open, looking the message
 * up by its msgid extra. Messages from one sender id are dropped at once. Other senders outside
 * the listed ids and not flagged restore must pass either user_group "1" in their user_info JSON
 * or ChattingUtil's level check; otherwise the message goes to createReceivedTextMsg, is deleted
 * from its conversation and the broadcast is aborted. Messages that pass can retitle the screen
 * when they rename a group, and when they belong to the open chat they refresh the list and abort
 * the broadcast.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

class ChatActivity$NewMessageBroadcastReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatActivity$NewMessageBroadcastReceiver(ChatActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 发送者
		String from = intent.getStringExtra("from");
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		String from_id = message.getFrom();
		if ("gladmin".equalsIgnoreCase(from_id)) {
			return;
		}
		if ("fladmin".equalsIgnoreCase(from_id) || "recomadmin".equalsIgnoreCase(from_id) || "faadmin".equalsIgnoreCase(from_id) || "cmadmin".equalsIgnoreCase(from_id) || "admin".equalsIgnoreCase(from_id) || "gladmin".equalsIgnoreCase(from_id) || message.getBooleanAttribute("restore", false)) {
		} else {
			String user_info = message.getStringAttribute("user_info","");
			String user_group = "";
			if(!TextUtils.isEmpty(user_info)){
				try{
					JSONObject obj = new JSONObject(user_info);
					user_group = obj.optString("user_group");
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			if (user_group.equals("1") || ChattingUtil.getInstance().checkIsFromLevelOk(message)) {
			} else {
				message.setUnread(true);
				ChattingUtil.getInstance().createReceivedTextMsg(message);
				activity.mAdapter.refresh();
				EMChatManager.getInstance().getConversation(message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo()).removeMessage(msgId);
				abortBroadcast();
				return;
			}
		}

		String username;
		// Group messages are matched by their target group id and single ones by the from extra,
		// the same kind of id that toChatUsername holds.
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			username = message.getTo();
		} else {
			username = from;
		}
		String groupName = activity.checkMessageIsModifyGroup(message);
		if (groupName != null) {
			activity.mTvTitle.setText(groupName);
		}
		// 当前会话的消息：刷新列表并终止广播
		if (activity.toChatUsername.equals(username)) {
			activity.mAdapter.refresh();
			abortBroadcast();
		}
	}
}
