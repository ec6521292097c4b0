/*
 * Receives date selections from the health calendar and writes them into EcalendarHealthActivity:
 * two header texts, the selected year, month and day, and the today button's visibility. For types
 * 0 and 1 it also moves calendarView to the date. It passes the activity's pendingReload flag into
 * setDate and clears it, so a requested reload is applied once.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class HealthCalendarDateCallback implements CalendarDateCallback {

    final EcalendarHealthActivity ecalendarHealthActivity;

    HealthCalendarDateCallback(EcalendarHealthActivity ecalendarHealthActivity) {
        this.ecalendarHealthActivity = ecalendarHealthActivity;
    }

    @Override
    public void onDateSelected(int flag, int type, int year, int month, int day, String displayDate, String lunarDate, String jieqiName,
            int dateStatus) {
        // The first header joins the year with the month and day, both passed through
        // formatTwoDigits, using dots between them.
        String dateStr = year + "." + AppUtils.formatTwoDigits(month) + "." + AppUtils.formatTwoDigits(day);
        ecalendarHealthActivity.monthText.setText(dateStr);

        String dateStr2 = displayDate + AppUtils.getWeekString(year, month, day) + ecalendarHealthActivity.title + lunarDate + jieqiName;
        ecalendarHealthActivity.yearText.setText(dateStr2);
        ecalendarHealthActivity.selectedYear = year;
        ecalendarHealthActivity.selectedMonth = month;
        ecalendarHealthActivity.selectedDay = day;
        // Only types 0 and 1 move the calendar view; any other type just updates the texts and the
        // selected fields. Only type 0 checks calendarView for null before using it.
        if (type == 0) {
            if (ecalendarHealthActivity.calendarView != null) {
                ecalendarHealthActivity.calendarView.setDate(year, month, day, ecalendarHealthActivity.pendingReload);
                ecalendarHealthActivity.pendingReload = false;
            }
        } else if (type == 1) {
            ecalendarHealthActivity.calendarView.setDate(year, month, day, ecalendarHealthActivity.pendingReload);
            ecalendarHealthActivity.pendingReload = false;
        }
        // All three fields must match the activity's current date for the button to hide. Picking
        // the current day hides it; any other day, even in the same month, shows it.
        if (ecalendarHealthActivity.selectedDay == ecalendarHealthActivity.currentDay && ecalendarHealthActivity.selectedMonth == ecalendarHealthActivity.currentMonth
                && ecalendarHealthActivity.selectedYear == ecalendarHealthActivity.currentYear) {
            ecalendarHealthActivity.todayButton.setVisibility(View.INVISIBLE);
        } else {
            ecalendarHealthActivity.todayButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Day info is ignored by this callback.
     */
    @Override
    public void onDayInfo(CnDayBean day) {
    }
}
