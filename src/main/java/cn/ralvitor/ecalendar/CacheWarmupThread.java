/*
 * Background thread that loads period data into the PeriodCycleManager singleton, which it gets
 * with the application context instead of the activity.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.PeriodCycleManager;

class CacheWarmupThread extends Thread
{
    final ECalendar calendar;

    CacheWarmupThread(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        // No Runnable target was given to this thread, so the inherited run does nothing before
        // the load.
        super.run();
        PeriodCycleManager.getInstance(calendar.getApplicationContext()).loadPeriods();
    }
}
