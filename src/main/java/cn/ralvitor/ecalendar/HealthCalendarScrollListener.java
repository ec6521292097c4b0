/*
 * Forwards each (phase, position) pair it receives to calendarView.notifyDayChanged. It does this
 * only while the activity's pendingReload is false and the view exists, so no day change is pushed
 * while a reload is still pending.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.IntPairCallback;

class HealthCalendarScrollListener implements IntPairCallback {

    final EcalendarHealthActivity ecalendarHealthActivity;

    HealthCalendarScrollListener(EcalendarHealthActivity ecalendarHealthActivity) {
        this.ecalendarHealthActivity = ecalendarHealthActivity;
    }

    @Override
    public void onIntPair(int phase, int position) {
        if (ecalendarHealthActivity.pendingReload == false && ecalendarHealthActivity.calendarView != null) {
            ecalendarHealthActivity.calendarView.notifyDayChanged(phase, position);
        }
    }
}
