/*
 * Sends the period length, cycle length and last period date to the server through UserApi on its
 * own thread, so the network call stays off the UI thread; the reply is only logged.
 */
package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

class CycleSaveThread extends Thread
{
    final MCSettingActivity activity;
    final int periodDays;
    final String lastPeriodDate;
    final int cycleDays;
    
    /**
     * The argument order is period days, cycle days, then last period date, which differs from the
     * field order.
     */
    CycleSaveThread(MCSettingActivity activity, int periodDays, int cycleDays, String lastPeriodDate)
    {
        this.activity = activity;
        this.periodDays = periodDays;
        this.cycleDays = cycleDays;
        this.lastPeriodDate = lastPeriodDate;
    }

    @Override
    public void run()
    {
        try
        {
            String reply = (new UserApi(activity)).saveMenstrualCycle(periodDays, cycleDays, lastPeriodDate);
            AppUtils.log(reply);
            return;
        }
        catch (Exception exception)
        {
            // Any exception from the save is printed and swallowed, and nothing reports success or
            // failure back to the activity.
            exception.printStackTrace();
        }
    }
}
