/*
 * Handles ECalendar's new-message broadcast: it fetches the message named by the "msgid" extra and
 * routes it by sender and by its "message_type" attribute. Messages from "gladmin" are dropped at
 * once. Other messages are level-checked unless the sender is a listed admin, the message is
 * restored, or the sender's user_group is "1". A failed check replaces the message with a locally
 * created text message, removes it from its conversation and aborts the broadcast. Surviving
 * messages may start the ring service and update a stored flag, group name, friend info or group
 * image, then always end with two activity updates and an aborted broadcast.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.service.ChatRingService;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

class NewMessageReceiver extends BroadcastReceiver {

    final ECalendar eCalendar;

    NewMessageReceiver(ECalendar eCalendar) {
        this.eCalendar = eCalendar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.log("e", "ECalendar", "<ECalendar>NewMessageBroadcastReceiver->收到新消息");
        String msgid = intent.getStringExtra("msgid");
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
        String message_type = message.getStringAttribute("message_type", "");
        String from = message.getFrom();
        // This early return is the only exit that does not call abortBroadcast, so later receivers
        // still get "gladmin" messages.
        if ("gladmin".equalsIgnoreCase(from)) {
            return;
        }
        if ("fladmin".equalsIgnoreCase(from) || "recomadmin".equalsIgnoreCase(from) || "faadmin".equalsIgnoreCase(from) || "cmadmin".equalsIgnoreCase(from) || "admin".equalsIgnoreCase(from) || "gladmin".equalsIgnoreCase(from)
                || message.getBooleanAttribute("restore", false)) {
            // admin accounts and restored messages skip the level check
        } else {
            String user_info = message.getStringAttribute("user_info", "");
            String user_group = "";
            // user_group stays "" when user_info is empty, is invalid JSON or lacks the key
            // (optString returns ""), so such senders go through the level check.
            if (!TextUtils.isEmpty(user_info)) {
                try {
                    JSONObject js = new JSONObject(user_info);
                    user_group = js.optString("user_group");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For example, user_info {"user_group":"1"} keeps the message even if the level check
            // would fail.
            if (!user_group.equals("1") && !ChattingUtil.getInstance().checkIsFromLevelOk(message)) {
                message.setUnread(true);
                ChattingUtil.getInstance().createReceivedTextMsg(message);
                // The conversation key is the sender for single chats and message.getTo() for
                // other chat types.
                EMConversation conversation = EMChatManager.getInstance()
                        .getConversation(message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo());
                conversation.removeMessage(msgid);
                ChattingUtil.getInstance().updateActivities(2, "now");
                // 后续的广播不接收
                abortBroadcast();
                return;
            }
        }
        // The ring service starts for every sender except the four named admins, so "admin" and
        // ordinary users both trigger it.
        if (!"fladmin".equalsIgnoreCase(from) && !"recomadmin".equalsIgnoreCase(from) && !"faadmin".equalsIgnoreCase(from) && !"cmadmin".equalsIgnoreCase(from) && !"gladmin".equalsIgnoreCase(from)) {
            Intent ringIntent = new Intent(context, ChatRingService.class);
            ringIntent.putExtra("msgid", msgid);
            eCalendar.startService(ringIntent);
        }
        // For "admin", SystemMessageType 3 stores true and 4 stores false under the sync manager's
        // uid. Other types, empty data or a missing key (getInt throws JSONException, caught
        // below) leave the flag unchanged.
        if ("admin".equalsIgnoreCase(from)) {
            String message_data = message.getStringAttribute("message_data", "");
            try {
                if (!TextUtils.isEmpty(message_data)) {
                    JSONObject json = new JSONObject(message_data);
                    int systemMessageType = json.getInt("SystemMessageType");
                    if (systemMessageType == 3) {
                        eCalendar.myPreferencesSimple.saveFlag(eCalendar.syncManager.getUid(), true);
                    } else if (systemMessageType == 4) {
                        eCalendar.myPreferencesSimple.saveFlag(eCalendar.syncManager.getUid(), false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppUtils.log("e", "ECalendar", "NewMessageBroadcastReceiver->message_type:"
                + message_type);
        // The branches are exclusive: a group-name change wins, then any "fladmin" message or
        // user-info change, then a group-image change; anything else goes straight to the final
        // updates.
        if (TextUtils.equals("CHANGEGROUPNAME", message_type)) {
            eCalendar.parseGroupMessage(message);
        } else if ("fladmin".equalsIgnoreCase(from) || "CHANGEUSERINFO".equals(message_type)) {
            eCalendar.handleFriendMessage(message);
        } else if (TextUtils.equals("CHANGEGROUPIMG", message_type)) {
            String message_data = message.getStringAttribute("message_data", "");
            try {
                // Empty message_data makes the JSONObject constructor throw, which the catch
                // absorbs, skipping the image update.
                JSONObject json = new JSONObject(message_data);
                String imgPath = json.getString("imgPath");
                String group_id = json.getString("group_id");
                ChatGroupListItemBean mChatGroupListItemBean = new ChatGroupListItemBean();
                mChatGroupListItemBean.group_id = group_id;
                mChatGroupListItemBean.img_path = imgPath;
                // The cache entry carries only group_id and img_path, and both ChatGroupsActivity
                // flags are raised so the group list is treated as changed.
                ChattingUtil.getInstance().updateOneChatGroupListToCache(
                        mChatGroupListItemBean, false);
                ChattingUtil.getInstance().updateActivities(2, null);
                ChatGroupsActivity.mIsGroupListChange = true;
                ChatGroupsActivity.mIsGroupListChange_modify = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every path that reaches this point sends code 2 with "now" and code 3 with null,
        // whatever branch ran above.
        ChattingUtil.getInstance().updateActivities(2, "now");
        ChattingUtil.getInstance().updateActivities(3, null);
        // 后续的广播不接收
        abortBroadcast();

    }
}
