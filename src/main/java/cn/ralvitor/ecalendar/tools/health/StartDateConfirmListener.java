/*
 * Accepts the date-wheel choice only if it is not in the future. It then sets periodSet, stores
 * the date as selectedYear, selectedMonth and selectedDay on the activity, shows it in
 * pregnancyLabelView and closes the wheel; a future date gives a toast and leaves the wheel open.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

class StartDateConfirmListener implements android.view.View.OnClickListener {
    final SettingClickListener owner;

    StartDateConfirmListener(SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long l = calendar.getTimeInMillis();
        // There is no clear(), so the time of day stays at now; today yields exactly l and passes,
        // while any later day fails. The month is shifted from 1-based to 0-based.
        calendar.set(owner.activity.dateWheel.year, owner.activity.dateWheel.month - 1, owner.activity.dateWheel.day);
        // a date in the future is rejected
        if (calendar.getTimeInMillis() > l) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_date_not_future), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // periodSet is raised only after the date passes the future check, and the month is
            // stored still 1-based.
            owner.activity.periodSet = true;
            owner.activity.selectedYear = owner.activity.dateWheel.year;
            owner.activity.selectedMonth = owner.activity.dateWheel.month;
            owner.activity.selectedDay = owner.activity.dateWheel.day;
            owner.activity.pregnancyLabelView.setText((new StringBuilder()).append(owner.activity.selectedYear).append(owner.activity.getString(R.string.year)).append(AppUtils.formatTwoDigits(owner.activity.selectedMonth)).append(owner.activity.getString(R.string.month)).append(AppUtils.formatTwoDigits(owner.activity.selectedDay)).append(owner.activity.getString(R.string.ri)).toString());
            owner.activity.dateWheel.cancel();
            return;
        }
    }
}
