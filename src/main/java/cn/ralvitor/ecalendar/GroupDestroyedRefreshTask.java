/*
 * Runnable that carries a group id; running it passes code 8 with that id to ChattingUtil's
 * updateActivities and touches no other state.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class GroupDestroyedRefreshTask implements Runnable {

    final ChatGroupChangeListener groupChangeListener;
    final String groupId;

    GroupDestroyedRefreshTask(ChatGroupChangeListener groupChangeListener, String groupId) {
        this.groupChangeListener = groupChangeListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        ChattingUtil.getInstance().updateActivities(8,
                groupId);
    }
}
