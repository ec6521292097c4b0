package cn.ralvitor.ecalendar.settings;

import android.view.View;

import java.util.Calendar;

import cn.ralvitor.ecalendar.HomeCalendarFragment;

/**
 * MCActivity 开始年份“确定”按钮事件
 */
class StartDateClickListener implements View.OnClickListener {
    final MCActivity activity;

    StartDateClickListener(MCActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the year chosen on the wheel, stamps the update time, saves it with the current
     * month, flags both home refreshes, then closes the wheel.
     */
    public void onClick(View v) {
        activity.yearText.setText(activity.wd.selectedValue + "");
        activity.startYear = activity.wd.selectedValue;
        activity.calendarData.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
        activity.calendarData.setPeriodDays(activity.startYear);
        activity.saveBirthday(activity.startYear,
                activity.startMonth, "");
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        activity.wd.cancel();
    }
}
