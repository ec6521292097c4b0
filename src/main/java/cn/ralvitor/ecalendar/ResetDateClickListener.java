/*
 * Resets the selected date to the current date held on the activity, calls reloadData(2) and
 * closes wheelDialog. Unlike the shake handler, it reloads even when today is already selected.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

class ResetDateClickListener implements View.OnClickListener {
	final EcalendarHealthActivity activity;

	ResetDateClickListener(EcalendarHealthActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.selectedYear = activity.currentYear;
		activity.selectedMonth = activity.currentMonth;
		activity.selectedDay = activity.currentDay;
		activity.reloadData(2);
		activity.wheelDialog.cancel();
	}
}
