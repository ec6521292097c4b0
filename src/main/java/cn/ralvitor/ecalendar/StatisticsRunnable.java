/*
 * Periodic task that starts StatisticService when the application manager holds statistics. It
 * then reposts statisticsTask on uiHandler every 45 seconds while isActivityRun is true.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.service.StatisticService;

class StatisticsRunnable
implements Runnable
{
    final ECalendar calendar;

    StatisticsRunnable(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        // An empty map skips the service start, but the task still reschedules.
        if(calendar.applicationManager.getStatisticMap().size() > 0)
            StatisticService.startStatisticService(calendar.getApplicationContext());

        AppUtils.log("liheng--->StatisticService");
        // Reschedule while the activity is still running
        if (calendar.isActivityRun)
            calendar.uiHandler.postDelayed(
                    calendar.statisticsTask, 45000L);
    }
}
