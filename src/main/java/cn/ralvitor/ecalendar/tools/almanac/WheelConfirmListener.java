/*
 * Confirm handler for the almanac date picker. It closes the dialog, stores the picked date in
 * AlmanacActivity as a solar date, and redraws the page.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class WheelConfirmListener implements View.OnClickListener {
    final AlmanacActivity activity;

    WheelConfirmListener(AlmanacActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		activity.datePicker.cancel();
		if (activity.datePicker.isSolar) {// 选择的是公历
			activity.year = activity.datePicker.year;
			activity.month = activity.datePicker.month;
			activity.day = activity.datePicker.day;
		} else {
			// Lunar picks are converted with nongliToGongli, and info[0], info[1] and info[2] are
			// taken as the solar year, month and day.
			long[] info = new CnNongLiManager().nongliToGongli(activity.datePicker.year,activity.datePicker.month, activity.datePicker.day, false);
			activity.year = (int) info[0];
			activity.month = (int) info[1];
			activity.day = (int) info[2];
		}
		activity.refreshAlmanac();
	}
}
