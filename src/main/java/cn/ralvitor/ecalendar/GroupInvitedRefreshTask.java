package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class GroupInvitedRefreshTask implements Runnable {

    final GroupChangeListener2 groupChangeListener2;
    final String groupId;

    GroupInvitedRefreshTask(GroupChangeListener2 groupChangeListener2, String groupId) {
        this.groupChangeListener2 = groupChangeListener2;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        groupChangeListener2.eCalendar.refreshGroup2();
        groupChangeListener2.eCalendar.refreshConversations();
        ChattingUtil.getInstance()
                .updateActivities(10, groupId);
    }
}
