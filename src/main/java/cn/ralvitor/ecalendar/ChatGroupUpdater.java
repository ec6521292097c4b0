/*
 * Runnable that records a chat group's id and name in the chat-group cache, then refreshes the
 * activity's conversation list and raises two static change flags on ChatGroupsActivity.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.activity.ChatGroupsActivity;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class ChatGroupUpdater
implements Runnable
{
    final String groupId;
    final String groupName;
    final ECalendar calendar;

    ChatGroupUpdater(ECalendar calendar, String groupId, String groupName)
    {
        this.calendar = calendar;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public void run()
    {
        // Only group_id and group_name are filled, and the other bean fields keep their defaults.
        ChatGroupListItemBean groupItem = new ChatGroupListItemBean();
        groupItem.group_id = groupId;
        groupItem.group_name = groupName;
        ChattingUtil.getInstance().updateOneChatGroupListToCache(groupItem, false);
        // This runs after the cache update, so the refresh reads a cache that already holds this
        // group.
        calendar.refreshConversations();
        ChatGroupsActivity.mIsGroupListChange = true;
        ChatGroupsActivity.mIsGroupListChange_modify = true;
    }
}
