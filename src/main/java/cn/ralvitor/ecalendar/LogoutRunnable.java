/*
 * Runnable that logs the user out through LoginUtils, sending message 0 to the activity's
 * refreshHandler before the logout and message 1 after it.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Looper;

import cn.ralvitor.ecalendar.sync.account.LoginUtils;

class LogoutRunnable
implements Runnable
{
    final Context context;
    final ECalendar calendar;

    LogoutRunnable(ECalendar calendar, Context context)
    {
        this.calendar = calendar;
        this.context = context;
    }

    public void run()
    {
        calendar.refreshHandler.sendEmptyMessage(0);
        // Looper.prepare throws if the thread already has a Looper. So this must run on a thread
        // without one, and at most once per thread.
        Looper.prepare();
        LoginUtils.getInstance(context).logout(context);
        calendar.refreshHandler.sendEmptyMessage(1);
    }
}
