package cn.ralvitor.ecalendar.common;

import android.os.Handler;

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

    ListLoadRunnable(ApplicationManager applicationmanager, int i, int j, DayLoadTask task, int k, Handler handler1, DayDataListener dayListener) {
        owner = applicationmanager;
        year = i;
        month = j;
        taskRunner = task;
        position = k;
        handler = handler1;
        listener = dayListener;
    }

    /**
     * A cached month list is reused without reloading or running taskRunner. The result is posted
     * to handler, so DayClickRunnable runs on that handler's thread.
     */
    @Override
    public void run() {
        // The cache key is the year followed by the formatted month.
        String s = "" + year;
        s = s + AppUtils.formatTwoDigits(month);
        // One read: the main thread may clear the cache between a containsKey and a get.
        ArrayList arraylist = (ArrayList) owner.dayCache.get(s);
        if (arraylist == null) {
            if (owner.calendarLoader == null) {
                owner.calendarLoader = new CalendarDataLoader();
            }
            arraylist = owner.calendarLoader.buildMonthDays(owner.getApplicationContext(), year, month, false);
            owner.dayCache.put(s, arraylist);
            taskRunner.execute(new ArrayList[]{arraylist});
            arraylist.get(position - 1);
        }
        handler.post(new DayClickRunnable(this, arraylist));
    }
}
