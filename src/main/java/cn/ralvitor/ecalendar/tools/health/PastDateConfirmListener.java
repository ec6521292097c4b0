/*
 * Accepts the date-wheel choice as a past date only if it is not in the future. It then stores it
 * as pastYear, pastMonth and pastDay on the activity, shows it in periodLabelView, passes it to
 * showDueDate and closes the wheel.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

class PastDateConfirmListener implements View.OnClickListener {
    final SettingClickListener owner;

    PastDateConfirmListener(SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long l = calendar.getTimeInMillis();
        // There is no clear() here, so the time of day stays at now; picking today gives exactly l
        // and is accepted, while tomorrow is one day later and is rejected. The month is shifted
        // from 1-based to 0-based.
        calendar.set(owner.activity.dateWheel.year, owner.activity.dateWheel.month - 1, owner.activity.dateWheel.day);
        // a date in the future is rejected
        if (calendar.getTimeInMillis() > l) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_date_not_future), Toast.LENGTH_SHORT).show();
            return;
        } else {
            owner.activity.pastYear = owner.activity.dateWheel.year;
            owner.activity.pastMonth = owner.activity.dateWheel.month;
            owner.activity.pastDay = owner.activity.dateWheel.day;
            owner.activity.periodLabelView.setText((new StringBuilder()).append(owner.activity.pastYear).append(owner.activity.getString(R.string.year)).append(AppUtils.formatTwoDigits(owner.activity.pastMonth)).append(owner.activity.getString(R.string.month)).append(AppUtils.formatTwoDigits(owner.activity.pastDay)).append(owner.activity.getString(R.string.ri)).toString());
            // showDueDate receives the 1-based month exactly as it is stored on the activity.
            owner.activity.showDueDate(owner.activity.pastYear, owner.activity.pastMonth, owner.activity.pastDay);
            owner.activity.dateWheel.cancel();
            return;
        }
    }
}
