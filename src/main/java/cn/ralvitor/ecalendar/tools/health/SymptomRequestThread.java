package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * Runs the saveMenstrualCycle call off the UI thread. The reply is only logged and failures are
 * only printed, so nothing reaches the activity.
 */
class SymptomRequestThread extends Thread
{
    final MCSettingActivity activity;
    final int category;
    final String keyword;
    final int subCategory;
    
    SymptomRequestThread(MCSettingActivity settingactivity, int i, int j, String s)
    {
        activity = settingactivity;
        category = i;
        subCategory = j;
        keyword = s;
    }

    @Override
    public void run()
    {
        try
        {
            String s = (new UserApi(activity)).saveMenstrualCycle(category, subCategory, keyword);
            AppUtils.log(s);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
