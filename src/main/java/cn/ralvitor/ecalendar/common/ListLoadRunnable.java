/*
 * Loads one month of day entries and posts the result through handler. The cache key is the year
 * followed by the two-digit month from AppUtils.formatTwoDigits. On a cache miss the month is
 * built through the owner's shared CalendarDataLoader, stored and passed to taskRunner, while a
 * hit skips both steps. Either way a DayClickRunnable carrying the list is posted.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class ListLoadRunnable implements Runnable {
    final int year;
    final int month;
    final int position;
    final DayLoadTask taskRunner;
    final DayDataListener listener;
    final ApplicationManager owner;
    final Handler handler;

    ListLoadRunnable(ApplicationManager owner, int year, int month, DayLoadTask task, int position, Handler handler, DayDataListener dayListener) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        taskRunner = task;
        this.position = position;
        this.handler = handler;
        listener = dayListener;
    }

    @Override
    public void run() {
        String key = "" + year;
        key = key + AppUtils.formatTwoDigits(month);
        // One read: the main thread may clear the cache between a containsKey and a get.
        ArrayList<CnDayBean> days = owner.dayCache.get(key);
        if (days == null) {
            // Created lazily on the owner and reused by later runs.
            if (owner.calendarLoader == null) {
                owner.calendarLoader = new CalendarDataLoader();
            }
            days = owner.calendarLoader.buildMonthDays(owner.getApplicationContext(), year, month, false);
            owner.dayCache.put(key, days);
            taskRunner.execute(new ArrayList[]{days});
            days.get(position - 1);
        }
        handler.post(new DayClickRunnable(this, days));
    }
}
