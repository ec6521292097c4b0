/*
 * Bridges calendar view callbacks to EcalendarHealthActivity.reloadData. A refresh first resets
 * the selected date to the activity's current date and then reloads with type 2. A select passes
 * its flag straight through.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.myday.MydayCallback;

class HealthDayChangeListener implements MydayCallback {

    final EcalendarHealthActivity ecalendarHealthActivity;

    HealthDayChangeListener(EcalendarHealthActivity ecalendarHealthActivity) {
        this.ecalendarHealthActivity = ecalendarHealthActivity;
    }

    @Override
    public void onRefresh() {
        ecalendarHealthActivity.selectedYear = ecalendarHealthActivity.currentYear;
        ecalendarHealthActivity.selectedMonth = ecalendarHealthActivity.currentMonth;
        ecalendarHealthActivity.selectedDay = ecalendarHealthActivity.currentDay;
        ecalendarHealthActivity.reloadData(2);
    }

    @Override
    public void onSelect(int flag) {
        ecalendarHealthActivity.reloadData(flag);
    }
}
