/*
 * Calls the activity's queryData for the stored year, month and day, passing the activity itself
 * as the first argument. The query runs on whichever thread runs this Runnable.
 */
package cn.ralvitor.ecalendar;

class ShowNotSyncLoadRunnable implements Runnable {
    final ShowNotSyncDataActivity activity;
    final int year;
    final int month;
    final int day;

    ShowNotSyncLoadRunnable(ShowNotSyncDataActivity activity, int year, int month, int day) {
        this.activity = activity; this.year = year; this.month = month; this.day = day;
    }
    @Override
    public void run() {
        activity.queryData(activity, year, month, day);
    }
}
