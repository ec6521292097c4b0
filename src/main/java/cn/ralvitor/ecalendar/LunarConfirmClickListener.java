/*
 * Applies the date picked in wheelDialog to the activity's selected date, converting a lunar pick
 * to the solar calendar first. It then calls reloadData(2) and closes the dialog.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class LunarConfirmClickListener implements View.OnClickListener {
	final EcalendarHealthActivity activity;

	LunarConfirmClickListener(EcalendarHealthActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		long[] temp_solar;
		if (activity.wheelDialog.isSolar) {
			activity.selectedYear = activity.wheelDialog.year;
			activity.selectedMonth = activity.wheelDialog.month;
			activity.selectedDay = activity.wheelDialog.day;
		} else {
			CnNongLiManager ca = new CnNongLiManager();
			// temp_solar holds the converted solar year, month and day at indices 0, 1 and 2.
			temp_solar = ca.nongliToGongli(activity.wheelDialog.year, activity.wheelDialog.month,
					activity.wheelDialog.day, false);
			// If the converted year is unsupported, a toast is shown and the dialog is closed,
			// without changing the selection or reloading.
			if (AppUtils.isYearSupported((int) temp_solar[0])) {
				activity.selectedYear = (int) temp_solar[0];
				activity.selectedMonth = (int) temp_solar[1];
				activity.selectedDay = (int) temp_solar[2];
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.toast_1,
						Toast.LENGTH_SHORT).show();
				activity.wheelDialog.cancel();
				return;
			}
		}
		activity.reloadData(2);
		activity.wheelDialog.cancel();
	}
}
