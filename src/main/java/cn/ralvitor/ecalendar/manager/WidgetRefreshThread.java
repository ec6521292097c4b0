/*
 * Background thread started by ReminderHandler for what 1. It sends three refresh broadcasts with
 * no extras through ReminderManager.appContext, which getInstance must have set first; these are
 * the same three NoticeBroadcastThread sends after its notice broadcast.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

class WidgetRefreshThread extends Thread {
    final ReminderHandler handler;

    WidgetRefreshThread(ReminderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent it = new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        ReminderManager.appContext.sendBroadcast(it);
        Intent it3 = new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        ReminderManager.appContext.sendBroadcast(it3);
        Intent it4 = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        ReminderManager.appContext.sendBroadcast(it4);
    }
}
