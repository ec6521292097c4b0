/*
 * Handler for ReminderManager's delayed messages. what 0 starts a NoticeBroadcastThread with arg1
 * as the module id and arg2 as the notice id, what 1 starts a WidgetRefreshThread, and any other
 * value starts nothing.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

class ReminderHandler extends Handler {
    final ReminderManager manager;

    ReminderHandler(ReminderManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int noticeId = msg.arg2;
            int moudleID = msg.arg1;
            NoticeBroadcastThread frt = new NoticeBroadcastThread(this, noticeId, moudleID);
            frt.start();
        } else if (msg.what == 1) {
            WidgetRefreshThread widgetRt = new WidgetRefreshThread(this);
            widgetRt.start();
        }
        super.handleMessage(msg);
    }
}
