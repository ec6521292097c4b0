package cn.ralvitor.ecalendar.settings;

import android.view.View;

import java.util.Calendar;

import cn.ralvitor.ecalendar.HomeCalendarFragment;

/**
 * 结束年份“确定”按钮点击事件监听器
 */
class EndDateClickListener implements View.OnClickListener {
    final MCActivity activity;

    EndDateClickListener(MCActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the month wheel, not a year: it updates startMonth and saves it with the current
     * startYear, flags both home refreshes, then closes the wheel.
     */
    public void onClick(View v) {
        activity.monthText.setText(activity.startDate.selectedValue + "");
        activity.startMonth = activity.startDate.selectedValue;
        activity.calendarData.setCycleDays(activity.startMonth);
        activity.calendarData.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());
        activity.saveBirthday(
                activity.startYear, activity.startMonth,
                "");
        HomeCalendarFragment.resumeRefreshFlag = true;
        HomeCalendarFragment.healthRefreshFlag = true;
        activity.startDate.cancel();
    }
}
