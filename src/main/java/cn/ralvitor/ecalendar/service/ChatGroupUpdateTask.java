/*
 * Runnable that builds a group list item from the given id and name, writes it into the
 * ChattingUtil group cache, then raises two static change flags on ChatGroupsActivity.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

/**
 * Puts a chat group into the local group list cache and marks the group list as changed.
 */
class ChatGroupUpdateTask implements Runnable {

    final String group_id;
    final String group_name;
    final NewMessageBroadcastReceiver receiver;

    ChatGroupUpdateTask(NewMessageBroadcastReceiver receiver, String groupId, String groupName) {
        this.receiver = receiver;
        group_id = groupId;
        group_name = groupName;
    }

    @Override
    public void run() {
        ChatGroupListItemBean bean = new ChatGroupListItemBean();
        bean.group_id = group_id;
        bean.group_name = group_name;
        ChattingUtil.getInstance().updateOneChatGroupListToCache(bean, false);

        // Both flags are set on every run after the cache write, even when the cached entry did
        // not actually change.
        ChatGroupsActivity.mIsGroupListChange = true;
        ChatGroupsActivity.mIsGroupListChange_modify = true;
    }

}
