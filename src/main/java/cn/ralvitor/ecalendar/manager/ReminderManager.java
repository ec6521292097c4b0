/*
 * Singleton that reacts to notice deletions and updates. It cancels the system notification (and,
 * for deletions, the alarm and stored data) and sets the home calendar's refresh flag. It then
 * posts a debounced message that ReminderHandler handles 1.5 seconds later by broadcasting on a
 * background thread. getInstance refreshes the static context the threads read, so it must run
 * before any message fires.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.service.NotificationHelper;

public class ReminderManager {

    private ReminderManager(Context context) {

    }

    static Context appContext;
    private Handler handler = new ReminderHandler(this);
    private static ReminderManager instance = null;

    /**
     * Not synchronized; each call replaces appContext with the latest caller's application
     * context.
     */
    public static ReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderManager(context);
        }
        appContext = context.getApplicationContext();
        return instance;
    }

    private void cancelAlarm(Context ctx, int noticeId, boolean isDel) {
        if (isDel) {
            CalendarDatabase.getInstance(ctx).resetOtherData(noticeId);
        }
        // AlarmManager.cancel only matches a PendingIntent with the same request code and an
        // intent equal under filterEquals, so the action string must match too.
        int RequestCode = noticeId;// 这里的id一定要和设置通知的时候一样。
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
        PendingIntent pi = PendingIntent.getBroadcast(ctx, RequestCode, intent, 0);
        am.cancel(pi);
    }

    public void deleteNotice(int noticeId) {
        NotificationHelper.getInstance().cancelNotification(appContext, noticeId);
        cancelAlarm(appContext, noticeId, true);
        HomeCalendarFragment.resumeRefreshFlag = true;
        // Removing pending what-1 messages first means several deletions within 1.5 seconds
        // produce a single refresh.
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1500);
    }

    public void updateNotice(int moudleID, int noticeId) {
        // Module 5 leaves the current notification in place; every other module cancels it first.
        if (moudleID != 5) {
            NotificationHelper.getInstance().cancelNotification(appContext, noticeId);
        }
        HomeCalendarFragment.resumeRefreshFlag = true;
        // Only the last update within the delay is broadcast; earlier noticeId and moudleID pairs
        // still queued are dropped.
        handler.removeMessages(0);
        Message msg = handler.obtainMessage(0, moudleID, noticeId);
        handler.sendMessageDelayed(msg, 1500);
    }
}
