/*
 * Checks the date picked on the activity's date wheel as an expected due date and, if it passes,
 * stores it on the activity, shows it as text and closes the wheel. The date must be no later than
 * 40 weeks from now and no earlier than the bound from computeDateMillis(37). Otherwise a toast is
 * shown and the wheel stays open.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

class DueDateConfirmListener implements android.view.View.OnClickListener {
    final SettingClickListener owner;

    DueDateConfirmListener(SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // latest allowed date: 40 weeks from now
        calendar.add(Calendar.WEEK_OF_YEAR, 40);
        // The upper bound keeps the current time of day, while the picked date below is at
        // midnight.
        long l = calendar.getTimeInMillis();
        // Clearing drops the current time fields, so the picked date is compared at midnight
        // rather than at today's clock time.
        calendar.clear();
        // The wheel month is 1-based and Calendar months are 0-based, so wheel month 3 becomes
        // Calendar.MARCH (2).
        calendar.set(owner.activity.dateWheel.year, owner.activity.dateWheel.month - 1, owner.activity.dateWheel.day);
        long l1 = calendar.getTimeInMillis();
        if (l1 > l) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_due_date_too_late), Toast.LENGTH_SHORT).show();
            return;
        }
        if (l1 < owner.activity.computeDateMillis(37)) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_due_date_too_early), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // dueDateSet is raised only here, after both bounds pass, and the year, month and day
            // are copied with the month still 1-based.
            owner.activity.dueDateSet = true;
            owner.activity.dueYear = owner.activity.dateWheel.year;
            owner.activity.dueMonth = owner.activity.dateWheel.month;
            owner.activity.dueDay = owner.activity.dateWheel.day;
            owner.activity.dueDateText.setText((new StringBuilder()).append(owner.activity.dueYear).append(owner.activity.getString(R.string.year)).append(AppUtils.formatTwoDigits(owner.activity.dueMonth)).append(owner.activity.getString(R.string.month)).append(AppUtils.formatTwoDigits(owner.activity.dueDay)).append(owner.activity.getString(R.string.ri)).toString());
            owner.activity.dateWheel.cancel();
            return;
        }
    }
}
