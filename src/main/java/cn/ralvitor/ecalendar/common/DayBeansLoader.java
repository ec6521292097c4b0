package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CnDayBean;

import java.util.ArrayList;

/**
 * Builds one month's days on the pool thread (or takes them from the cache), starts the event
 * load, and hands the padded grid to the listener on handler's thread.
 */
class DayBeansLoader implements Runnable {
    final ApplicationManager owner;
    final int year;
    final int month;
    final String key;
    final DayLoadTask taskRunner;
    final Handler handler;
    final DayDataListener listener;

    DayBeansLoader(ApplicationManager owner, int year, int month, String key, DayLoadTask task,
            Handler handler, DayDataListener listener) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.key = key;
        this.taskRunner = task;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // One read: the main thread may clear the cache between a containsKey and a get.
        ArrayList<CnDayBean> list = owner.dayCache.get(key);
        if (list == null) {
            if (owner.calendarLoader == null) {
                owner.calendarLoader = new CalendarDataLoader();
            }
            list = owner.calendarLoader.buildMonthDays(owner.getApplicationContext(), year, month, false);
            owner.dayCache.put(key, list);
            taskRunner.execute(list);
        }
        final ArrayList<CnDayBean> grid = owner.buildMonthGrid(year, month, list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDaysLoaded(grid);
                }
            }
        });
    }
}
