/*
 * Click listener that captures a full date-time when it is built and passes those fixed values,
 * with the dialog's own context, to PeriodDateDialog.updateRecord on each click.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

final class DatePickOptionClickListener implements View.OnClickListener {
    final PeriodDateDialog dialog;
    final int year, month, day, hour, minute, second, millisecond;

    DatePickOptionClickListener(PeriodDateDialog dialog, int year, int month, int day, int hour, int minute, int second, int millisecond) {
        this.dialog = dialog;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
    }

    @Override
    public void onClick(View v) {
        // The fields are final and set only in the constructor, so each click sends the same
        // date-time, whatever changes in the dialog afterwards.
        this.dialog.updateRecord(this.dialog.context, this.year, this.month, this.day, this.hour, this.minute, this.second, this.millisecond);
    }
}
