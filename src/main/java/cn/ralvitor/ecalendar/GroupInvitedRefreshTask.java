/*
 * Runnable that carries a group id. Running it makes ECalendar, reached through the group-change
 * listener, reload its group list and then its conversations. It then passes code 10 with the id
 * to ChattingUtil's updateActivities.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class GroupInvitedRefreshTask implements Runnable {

    final ChatGroupChangeListener groupChangeListener;
    final String groupId;

    GroupInvitedRefreshTask(ChatGroupChangeListener groupChangeListener, String groupId) {
        this.groupChangeListener = groupChangeListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        groupChangeListener.eCalendar.refreshGroupList();
        groupChangeListener.eCalendar.refreshConversations();
        ChattingUtil.getInstance()
                .updateActivities(10, groupId);
    }
}
