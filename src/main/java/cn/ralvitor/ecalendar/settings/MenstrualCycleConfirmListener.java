package cn.ralvitor.ecalendar.settings;

import android.view.View;

import java.util.Calendar;

import cn.ralvitor.ecalendar.HomeCalendarFragment;

/**
 * 结束年份“确定”按钮点击事件监听器
 */
class MenstrualCycleConfirmListener implements View.OnClickListener {
    final MCActivity activity;

    MenstrualCycleConfirmListener(MCActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the cycle wheel: it updates menstrualCycle and saves it with the current
     * menstruationDays, flags both home refreshes, then closes the wheel.
     */
    public void onClick(View v) {
        activity.cycleText.setText(activity.cycleWheel.selectedValue + "");
        activity.menstrualCycle = activity.cycleWheel.selectedValue;
        activity.appSettings.setCycleDays(activity.menstrualCycle);
        activity.appSettings.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
        activity.uploadMenstrualCycle(
                activity.menstruationDays, activity.menstrualCycle,
                "");
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        activity.cycleWheel.cancel();
    }
}
