/*
 * Commits the last period start date chosen in MCActivity's date picker. A future date is refused
 * with a toast, an unchanged date just closes the picker, and a new date is applied only if
 * PeriodCycleManager allows a period to start on it. On success the stored period is moved, the
 * fields and label are updated, the home screen is flagged to refresh, and the new date is
 * returned as the activity result.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

/**
 * 日期选择控件"确定"按钮事件
 */
class PeriodDateConfirmListener implements View.OnClickListener {
    final MCActivity activity;

    PeriodDateConfirmListener(MCActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // The picker month is 1-based and Calendar's is 0-based, hence the minus one. The time of
        // day is kept from now, so today compares equal to now and is accepted.
        c.set(activity.periodDatePicker.year, activity.periodDatePicker.month - 1,
                activity.periodDatePicker.day);
        if (c.getTimeInMillis() > now) {
            Toast.makeText(activity,
                    activity.getString(R.string.future_no_period), Toast.LENGTH_SHORT).show();
        } else {
            if (activity.periodDatePicker.year == activity.periodYear
                    && activity.periodDatePicker.month == activity.periodMonth
                    && activity.periodDatePicker.day == activity.periodDay) {
                activity.periodDatePicker.cancel();
            } else {
                // The old date and the new date are both passed, so the period fields may be
                // overwritten only after this call.
                if (PeriodCycleManager.getInstance(activity).canStartPeriod(
                        activity.periodDatePicker.year, activity.periodDatePicker.month,
                        activity.periodDatePicker.day)) {
                    AppUtils.changePeriodDate(activity,
                            activity.periodYear, activity.periodMonth,
                            activity.periodDay, activity.periodDatePicker.year,
                            activity.periodDatePicker.month, activity.periodDatePicker.day);
                    activity.periodYear = activity.periodDatePicker.year;
                    activity.periodMonth = activity.periodDatePicker.month;
                    activity.periodDay = activity.periodDatePicker.day;
                    HomeCalendarFragment.resumeRefreshFlag = true;
                    HomeCalendarFragment.healthRefreshFlag = true;
                    // The label is year-month-day with two-digit month and day; month 3 and day 7
                    // become 03 and 07.
                    activity.periodDateText.setText(activity.periodYear
                            + "-" + AppUtils.formatTwoDigits(activity.periodMonth) + "-"
                            + AppUtils.formatTwoDigits(activity.periodDay));
                    Intent i = new Intent();
                    i.putExtra("last_date", activity.periodDateText
                            .getText().toString());
                    // Result code 200 with the last_date extra passes the new label text back to
                    // the caller.
                    activity.setResult(200, i);
                    activity.periodDatePicker.cancel();
                } else {
                    Toast.makeText(activity, R.string.periodable,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
