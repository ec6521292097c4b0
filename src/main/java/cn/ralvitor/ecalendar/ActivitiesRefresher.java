/*
 * Runnable that, when run, asks the shared ChattingUtil instance to update activities, passing 3
 * and a null second argument.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class ActivitiesRefresher implements Runnable
{
    final ECalendar calendar;

    ActivitiesRefresher(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void run()
    {
        ChattingUtil.getInstance().updateActivities(3, null);
    }
}
