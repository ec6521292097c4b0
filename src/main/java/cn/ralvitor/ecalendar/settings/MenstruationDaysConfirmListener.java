package cn.ralvitor.ecalendar.settings;

import android.view.View;

import java.util.Calendar;

import cn.ralvitor.ecalendar.HomeCalendarFragment;

/**
 * MCActivity 开始年份“确定”按钮事件
 */
class MenstruationDaysConfirmListener implements View.OnClickListener {
    final MCActivity activity;

    MenstruationDaysConfirmListener(MCActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the days chosen on the wheel, stamps the update time, saves them with the current
     * cycle, flags both home refreshes, then closes the wheel.
     */
    public void onClick(View v) {
        activity.daysText.setText(activity.daysWheel.selectedValue + "");
        activity.menstruationDays = activity.daysWheel.selectedValue;
        activity.appSettings.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
        activity.appSettings.setPeriodDays(activity.menstruationDays);
        activity.uploadMenstrualCycle(activity.menstruationDays,
                activity.menstrualCycle, "");
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        activity.daysWheel.cancel();
    }
}
