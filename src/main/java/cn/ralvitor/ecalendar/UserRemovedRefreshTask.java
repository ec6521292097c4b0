package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class UserRemovedRefreshTask implements Runnable {

    final GroupChangeListener2 groupChangeListener2;
    final String groupId;

    UserRemovedRefreshTask(GroupChangeListener2 groupChangeListener2, String groupId) {
        this.groupChangeListener2 = groupChangeListener2;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        ChattingUtil.getInstance().updateActivities(7,
                groupId);
    }
}
