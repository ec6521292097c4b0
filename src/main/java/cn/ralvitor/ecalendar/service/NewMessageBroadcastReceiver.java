/*
 * Handles incoming chat-message broadcasts only while no activity of the app is started. It looks
 * the message up by the "msgid" extra and drops or replaces messages from users who fail a group
 * or level check. It then applies side effects carried in message attributes through
 * handleMessage, filters muted groups and friends, and posts one merged notification via
 * showNotification. abortBroadcast stops the ordered broadcast from reaching lower-priority
 * receivers once a message has been handled here. showNotification keeps running counts per
 * conversation in a map shared through ApplicationManager, so each notification summarizes all
 * counted conversations.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.NotifySettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.ChatMessageActivity;
import cn.ralvitor.ecalendar.tools.chat.FollowAtActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.log("chatdebug--->exit NewMessageBroadcastReceiver");
        // Returns early while any activity is started (count not zero) and leaves the broadcast
        // unaborted, so other receivers can still handle it; notifications are only built when the
        // app has no started activity.
        if(!(ApplicationManager.getInstance().startedActivityCount == 0)){
            return;
        }


        String msgid = intent.getStringExtra("msgid");
        // The message is fetched from the chat SDK store by id; every step below reads sender,
        // recipient and attributes from this object.
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
        String from = message.getFrom();
        AppUtils.log("chatdebug--->from:"+from);
        //角色化消息处理 
        if ("gladmin".equalsIgnoreCase(from)) {
            return;
        }
        // Only ordinary senders go through the group or level check; the system accounts listed
        // here skip it.
        if (!"fladmin".equalsIgnoreCase(from)
                && !"recomadmin".equalsIgnoreCase(from)
                && !"faadmin".equalsIgnoreCase(from)
                && !"cmadmin".equalsIgnoreCase(from)
                && !"admin".equalsIgnoreCase(from)
                && !"gladmin".equalsIgnoreCase(from)) {
            
            // The sender's group comes from the JSON in the "user_info" attribute. A missing
            // attribute or malformed JSON leaves userGroup empty, so the message then passes only
            // if checkIsFromLevelOk accepts it.
            String userInfo = message.getStringAttribute("user_info", "");
            String userGroup = "";
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    JSONObject userInfoJson = new JSONObject(userInfo);
                    userGroup = userInfoJson.optString("user_group");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The passing case is the empty branch: group "1" or a positive level check lets the
            // message fall through to normal handling.
            if (userGroup.equals("1") || ChattingUtil.getInstance().checkIsFromLevelOk(message)) {
            } else {
                // A message that fails the check is passed to createReceivedTextMsg. The original
                // is then removed from its conversation and no notification is shown.
                message.setUnread(true);                
                ChattingUtil.getInstance().createReceivedTextMsg(message);

                // The conversation key is the sender for one-to-one chats and the recipient, the
                // group id, for group chats; the same rule picks the counter key in
                // showNotification.
                EMConversation conversation = EMChatManager.getInstance().getConversation(
                        message.getChatType() == ChatType.Chat ? message.getFrom() : message.getTo());
                conversation.removeMessage(msgid);
                abortBroadcast();
                return;
            }
        }
        
        // Side effects run before the mute filters, so cache updates from a muted group or friend
        // still apply.
        handleMessage(message);
        
        if(!TextUtils.isEmpty(msgid)){
            //消息免打扰   私聊  、群聊 过滤
            List<String> noRemindGroups = ChattingUtil.getInstance().readCacheNoRemindGroups();
            List<String> noRemindFriends = ChattingUtil.getInstance().readCacheNoRemindFriends();
            if(noRemindGroups != null && noRemindGroups.contains(message.getTo())){
                abortBroadcast();
                return;
            }else if (noRemindFriends != null && noRemindFriends.contains(message.getFrom())) {
                abortBroadcast();
                return;
            }
        }

        //fladmin、recomadmin、faadmin、cmadmin 发来的消息不提示
        if (!"fladmin".equalsIgnoreCase(from) 
                && !"recomadmin".equalsIgnoreCase(from)
                && !"faadmin".equalsIgnoreCase(from) 
                && !"cmadmin".equalsIgnoreCase(from)) {

            // When the global notify switch is off, no notification is built, but the broadcast is
            // still aborted at the end.
            if (NotifySettings.getInstance(context).isNotifyEnabled()) {
                if(!TextUtils.isEmpty(msgid)){
                    //消息免打扰   私聊  、群聊 过滤
                    List<String> noRemindGroups = ChattingUtil.getInstance().readCacheNoRemindGroups();
                    List<String> noRemindFriends = ChattingUtil.getInstance().readCacheNoRemindFriends();
                    if(noRemindGroups != null && noRemindGroups.contains(message.getTo())){
                        return;
                    }else if (noRemindFriends != null && noRemindFriends.contains(message.getFrom())) {
                        return;
                    }
                }
                showNotification(context, message);
            }
        }
        // Reached for every message that was neither muted nor returned early, whether or not a
        // notification was posted.
        abortBroadcast();
    }

    /**
     * Builds one custom-layout notification whose tap target depends on the sender, allows sound
     * or vibration at most once per second, bumps the per-conversation unread counter and posts
     * under the fixed id 1, so each call replaces the previous chat notification.
     */
    public void showNotification(Context context, EMMessage message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.when = when;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        EcalendarPrefs prefs = EcalendarPrefs.create(context);
        // The last notify time is read and overwritten before comparing. With a previous notify
        // 400 ms ago this one is silent, while one 1500 ms ago may vibrate or ring per the
        // settings; silent calls still reset the clock.
        long delTime = prefs.getLastNotifyTime();
        prefs.setLastNotifyTime(System.currentTimeMillis());
        if (System.currentTimeMillis() - delTime >= 1000L) {
            if (NotifySettings.getInstance(context).isVibrateEnabled()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (NotifySettings.getInstance(context).isRingEnabled()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }
        String infocontent = context.getResources().getString(R.string.notification_title);
        
        String from = message.getFrom();
        Intent intentCommon = null;
        // Routing by sender: fladmin and recomadmin open FollowAtActivity with isRecommend false
        // and true respectively, cmadmin and faadmin open ChatMessageActivity with msg_type 1 and
        // 2, and every other sender opens ChatActivity.
        if ("fladmin".equalsIgnoreCase(from) || "recomadmin".equalsIgnoreCase(from)) {
            intentCommon = new Intent(context, FollowAtActivity.class);
            intentCommon.putExtra("userId", message.getFrom());
            if("fladmin".equalsIgnoreCase(from)){
                intentCommon.putExtra("isRecommend", false);
            }
            else{
                intentCommon.putExtra("isRecommend", true);
            }
        }
        else if ("cmadmin".equalsIgnoreCase(from)) {
            intentCommon = new Intent(context, ChatMessageActivity.class);
            intentCommon.putExtra("msg_type", 1);
            intentCommon.putExtra("userId", message.getFrom());
            
        } else if("faadmin".equalsIgnoreCase(from)){
            intentCommon = new Intent(context, ChatMessageActivity.class);
            intentCommon.putExtra("msg_type", 2);
            intentCommon.putExtra("userId", message.getFrom());
            
        } else {
            intentCommon = new Intent(context, ChatActivity.class);
            
            intentCommon.putExtra("fromNotification", true);
            if(message.getChatType() == ChatType.Chat){
                intentCommon.putExtra("userId", message.getFrom());
                intentCommon.putExtra("chatType", 1);    
                // For private chats the nick comes from the admin string resource, else the "nick"
                // field of user_info, else the contact cache. An unparsable user_info leaves the
                // nick empty without falling back to the cache.
                if ("admin".equalsIgnoreCase(from)) {
                    intentCommon.putExtra("nick", context.getString(R.string.em_admin));
                }
                else{
                    String nickName = "";
                    String userInfo = message.getStringAttribute("user_info", "");
                    if(!TextUtils.isEmpty(userInfo)){
                        try {
                            JSONObject userInfoJson = new JSONObject(userInfo);
                            nickName = userInfoJson.optString("nick");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        FriendContactBean bean = ChattingUtil.getInstance().checkNickAndDown(message.getFrom());
                        nickName = (bean != null? bean.nick_name: "");
                    }
                    intentCommon.putExtra("nick", nickName);
                }
                
            }else{
                intentCommon.putExtra("userId", message.getTo());
                intentCommon.putExtra("chatType", 2);
                // The group name comes from the group_info attribute, which handleGroupRename may
                // have just rewritten with the new name. Otherwise it comes from the cached group
                // list by matching group_id to the message recipient; no match leaves an empty
                // name.
                String group_info = message.getStringAttribute("group_info", "");
                //消息中没有群信息时从缓存的群列表里找群名
                String groupName = "";
                if(TextUtils.isEmpty(group_info)){
                    List<ChatGroupListItemBean> list = ChattingUtil.getInstance().readCacheChatGroupList();
                    Iterator<ChatGroupListItemBean> iter = list.iterator();
                    while(iter.hasNext()){
                        ChatGroupListItemBean bean = iter.next();
                        if(bean.group_id.equals(message.getTo())){
                            groupName = bean.group_name;
                            break;
                        }
                    }
                }else{
                    try {
                        JSONObject groupInfoJson = new JSONObject(group_info);
                        // getString throws when "nick" is missing; the exception is caught and
                        // groupName stays empty.
                        groupName = groupInfoJson.getString("nick");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
                intentCommon.putExtra("nick", groupName);
            }
        }
            
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so tapping
        // the merged notification opens only the latest message's target.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intentCommon, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_timeline);

        if (!TextUtils.isEmpty(infocontent)) {
            notification.contentView.setTextViewText(R.id.notification_title, infocontent);
        } else {
            notification.contentView.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        }
        // The ticker always names the sender's cached nick, even for group messages.
        FriendContactBean bean = ChattingUtil.getInstance().checkNickAndDown(message.getFrom());
        String nickName = bean != null? bean.nick_name: "";
        notification.tickerText = String.format(context.getString(R.string.notification_tickericon_Chat), nickName);
        
        // Counts are kept per conversation key in the shared map. Example: with {A=2} and a new
        // private message from B, the map becomes {A=2, B=1}, giving 2 conversations and 3
        // messages for the content line.
        HashMap<String, Integer> tagMap = ApplicationManager.getInstance().getTagCounts();
        if(message.getChatType() == ChatType.Chat){
            tagMap.put(message.getFrom(), (tagMap.get(message.getFrom())  == null ? 1: tagMap.get(message.getFrom()) + 1));
        }else{
            tagMap.put(message.getTo(), (tagMap.get(message.getTo())  == null ? 1: tagMap.get(message.getTo()) + 1));
        }
        
        int totalCount = 0;
        Iterator<Integer> iter = tagMap.values().iterator();
        while(iter.hasNext()){
            totalCount += iter.next();
        }
        String contentStr = String.format(context.getString(R.string.notification_content), tagMap.size(), totalCount);

        notification.contentView.setTextViewText(R.id.notification_time, contentStr);

        // The counters above are updated even when this check fails, so the next notification that
        // is shown still includes them.
        if (NotifySettings.getInstance(context).isNotifyEnabled()) {
            notificationManager.notify(1, notification);
        }
    }
    
    /**
     * Dispatches on the "message_type" attribute: group renames, user info changes (including
     * every fladmin message) and group image changes each update caches. Afterwards
     * updateActivities is always called with codes 2 and 3, whatever the type.
     */
    private void handleMessage(EMMessage message){
        String message_type = message.getStringAttribute("message_type", "");
        if(TextUtils.equals("CHANGEGROUPNAME", message_type)){
            handleGroupRename(message);
            
        }else if("fladmin".equalsIgnoreCase(message.getFrom()) ||
                "CHANGEUSERINFO".equals(message_type)){
            handleUserInfoChange(message);
            
        }else if(TextUtils.equals("CHANGEGROUPIMG", message_type)){
            // The image change carries a JSON payload with imgPath and group_id, and only these
            // two fields are set on a fresh item before it is merged into the cached group list. A
            // missing key throws and skips the whole update, including the group screen flags.
            String message_data = message.getStringAttribute("message_data", "");
            try {
                JSONObject json = new JSONObject(message_data);
                String img_path = json.getString("imgPath");
                String group_id = json.getString("group_id");
                ChatGroupListItemBean item = new ChatGroupListItemBean();
                item.group_id = group_id;
                item.img_path = img_path;
                
                ChattingUtil.getInstance().updateOneChatGroupListToCache(item, false);
                ChattingUtil.getInstance().updateActivities(2, null);
                // Static flags on ChatGroupsActivity mark the group list as changed for that
                // screen.
                ChatGroupsActivity.mIsGroupListChange = true;
                ChatGroupsActivity.mIsGroupListChange_modify = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ChattingUtil.getInstance().updateActivities(2, "now");
        ChattingUtil.getInstance().updateActivities(3, null);
    }
    /**
     * 处理群名称修改消息
     * @param message
     */
    private String handleGroupRename(EMMessage message){
        // Writes the new name from message_data into the message's group_info attribute, which
        // showNotification later reads. Returns the text after the last colon of the body, or null
        // when the body has no colon or parsing fails before that point.
        String groupName = null;
        try {
            TextMessageBody body = (TextMessageBody) message.getBody();
            String message_data = message.getStringAttribute("message_data", "");
            JSONObject json = new JSONObject(message_data);
            String newGroupName = json.getString("group_name");
            String groupId = json.getString("group_id");
            
            JSONObject groupInfoJson = new JSONObject();
            try {
                groupInfoJson.put("nick", newGroupName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("group_info", groupInfoJson.toString());
            
            String bodyMsg = body.getMessage();
            // Example: the body "Name changed to:Team B" gives "Team B", and "a:b:c" keeps only
            // "c". A trailing colon yields an empty string, which skips the update task.
            if(TextUtils.isEmpty(bodyMsg) || !bodyMsg.contains(":")){
                groupName = null;
            }else{
                //取消息内容中最后一个冒号之后的部分
                groupName = bodyMsg.substring(bodyMsg.lastIndexOf(":") + 1, bodyMsg.length());
            }

            if(!TextUtils.isEmpty(groupName)){
                // Each rename gets a new single-thread executor, which runs the update off the
                // receiver's thread; calling shutdown right after execute lets the queued task
                // finish and then ends the thread. The task gets newGroupName from the JSON, not
                // the body text.
                ExecutorService singleThread = Executors.newSingleThreadExecutor();
                singleThread.execute(new ChatGroupUpdateTask(this, groupId, newGroupName));
                singleThread.shutdown();
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupName;
    }

    //更新好友信息到缓存
    private void handleUserInfoChange(EMMessage message){
        // Builds a contact from message_data with opt getters, so absent fields become empty
        // strings or 0 rather than errors; only malformed JSON aborts. The contact is merged into
        // the cache before screens are told through updateActivities(1, contact).
        String message_data = message.getStringAttribute("message_data", "");
        try {
            JSONObject json = new JSONObject(message_data);
            FriendContactBean contact = new FriendContactBean();
            contact.uid = json.optString("uid");
            contact.hx_id = json.optString("hx_id");
            contact.nick_name = json.optString("nick");
            contact.avatar = json.optString("avatar");
            contact.is_follow = json.optInt("is_follow");

            ChattingUtil.getInstance().updateOneContactToCache(contact, false);
            AppUtils.log("chatdebug--->message_data:"+message_data);
            ChattingUtil.getInstance().updateActivities(1, contact);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
