/*
 * Runnable that carries a group id; running it passes code 7 with that id to ChattingUtil's
 * updateActivities and changes nothing else.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class UserRemovedRefreshTask implements Runnable {

    final ChatGroupChangeListener groupChangeListener;
    final String groupId;

    UserRemovedRefreshTask(ChatGroupChangeListener groupChangeListener, String groupId) {
        this.groupChangeListener = groupChangeListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        ChattingUtil.getInstance().updateActivities(7,
                groupId);
    }
}
