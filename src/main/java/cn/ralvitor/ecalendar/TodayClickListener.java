/*
 * Negative button of the fragment's date picker: it resets the selected date to the fragment's
 * today fields, moves the calendar there through refreshByType(2) and cancels the dialog.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

class TodayClickListener implements View.OnClickListener {

    final HomeCalendarFragment healthCalendarFragment;

    TodayClickListener(HomeCalendarFragment healthCalendarFragment) {
        this.healthCalendarFragment = healthCalendarFragment;
    }

    @Override
    public void onClick(View v) {
        healthCalendarFragment.selectedYear = healthCalendarFragment.todayYear;
        healthCalendarFragment.selectedMonth = healthCalendarFragment.todayMonth;
        healthCalendarFragment.selectedDay = healthCalendarFragment.todayDay;
        healthCalendarFragment.refreshByType(2);
        // The dialog is cancelled only after the refresh, matching the order used by the confirm
        // handler.
        healthCalendarFragment.wheelDialog.cancel();
    }
}
