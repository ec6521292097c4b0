/*
 * Background thread started by ReminderHandler. It broadcasts one notice change, carrying noticeId
 * as an extra, and then three refresh broadcasts through ReminderManager's static application
 * context. ReminderManager.getInstance must have set that context before the thread runs.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

class NoticeBroadcastThread extends Thread {
    final ReminderHandler handler;
    private final int noticeId;
    private final int moudleID;

    NoticeBroadcastThread(ReminderHandler handler, int noticeId, int moudleID) {
        this.handler = handler;
        this.noticeId = noticeId;
        this.moudleID = moudleID;
    }

    @Override
    public void run() {
        AppUtils.log("e", "RefreshManager", "Thread.start......");
        Intent intent_refresh = new Intent();
        intent_refresh.putExtra("noticeId", noticeId);
        // Module ids 5, 6 and 7 select the AddOneNotice, UpdateOneNotice and DelOneNotice actions.
        // Any other value falls back to AddOneNotice, so for example 9 sends the add action.
        switch (moudleID) {
            case 5:
                intent_refresh.setAction("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;
            case 6:
                intent_refresh.setAction("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_UpdateOneNotice");
                break;
            case 7:
                intent_refresh.setAction("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DelOneNotice");
                break;
            default:
                intent_refresh.setAction("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;
        }
        ReminderManager.appContext.sendBroadcast(intent_refresh);
        // These are the same three refresh broadcasts WidgetRefreshThread sends; here they always
        // follow the notice broadcast.
        Intent it = new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        ReminderManager.appContext.sendBroadcast(it);
        Intent it3 = new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        ReminderManager.appContext.sendBroadcast(it3);
        Intent it4 = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        ReminderManager.appContext.sendBroadcast(it4);
        AppUtils.log("e", "RefreshManager", "Thread.end......");
    }
}
