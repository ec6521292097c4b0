/*
 * Reset handler for the almanac date picker. It closes the dialog and restores the date held in
 * the activity's calendar, which onCreate set to the opening date; that is today only when the
 * activity was opened without extras.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

import java.util.Calendar;

class WheelResetListener implements View.OnClickListener {
    final AlmanacActivity activity;

    WheelResetListener(AlmanacActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		activity.datePicker.cancel();
		activity.year = activity.calendar.get(Calendar.YEAR);
		activity.month = activity.calendar.get(Calendar.MONTH) + 1;
		activity.day = activity.calendar.get(Calendar.DATE);
		activity.refreshAlmanac();
	}
}
