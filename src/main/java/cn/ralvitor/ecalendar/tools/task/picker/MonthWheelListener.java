/*
 * Handles the month wheel in TimePickerView. It records the new one-based month, and in end mode
 * copies year and month into the task's start and, unless locked or edited by hand, its end as
 * well. It then rebuilds the day wheel for the new month and sends the day back to the first item
 * when the old day no longer fits. isLunar chooses numeric day labels when true and the named day
 * arrays when false, and the date text is refreshed last.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class MonthWheelListener implements OnWheelChangedListener {
    final TimePickerView fragment;

    MonthWheelListener(TimePickerView timePickerFragment) {
        fragment = timePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // syncMonth receives the old and new months, so it has to run before lunarMonth is
        // overwritten. For example, moving from item 2 to item 3 passes 3 and 4.
        fragment.syncMonth(fragment.lunarMonth, newValue + 1);
        fragment.lunarMonth = newValue + 1;
        if (fragment.endMode) {
            fragment.taskBean.s_year = fragment.lunarYear;
            fragment.taskBean.s_month = fragment.lunarMonth;
            if (!(fragment.lockUpdates || fragment.dateEdited)) {
                fragment.taskBean.e_year = fragment.lunarYear;
                fragment.taskBean.e_month = fragment.lunarMonth;
                // The end day copies s_date, which DayWheelListener keeps current in end mode.
                fragment.taskBean.e_date = fragment.taskBean.s_date;
                fragment.calculateDifference(true);
                fragment.dateText.setText(fragment.formatDate(fragment.lunarYear, fragment.lunarMonth, fragment.lunarDay));
            }
        }
        if (fragment.isLunar) {
            fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth), "%02d" + fragment.getResources().getString(R.string.day2)));
            // Item 30 is day 31. A month shorter than 31 days sends it to item 0, day 1, rather
            // than to the month's last day.
            if (fragment.dayWheel.getCurrentItem() == 30 && fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth) < 31) {
                fragment.dayWheel.setCurrentItem(0);
            }
            // February is item 1, and the test below is the Gregorian leap-year rule. With
            // leapFlag set, day 30 (item 29) survives a leap-year February; without it, the other
            // branch resets it. For example, 2024 with day 30 and no flag goes to day 1.
            if (fragment.leapFlag) {
                if ((fragment.lunarYear % 4 == 0 && fragment.lunarYear % 100 != 0) || fragment.lunarYear % 400 == 0) {
                    if (fragment.dayWheel.getCurrentItem() > 29 && fragment.monthWheel.getCurrentItem() == 1) {
                        fragment.dayWheel.setCurrentItem(0);
                    }
                }
            } else if ((fragment.lunarYear % 4 == 0 && fragment.lunarYear % 100 != 0) || fragment.lunarYear % 400 == 0) {
                if (fragment.dayWheel.getCurrentItem() > 28 && fragment.monthWheel.getCurrentItem() == 1) {
                    fragment.dayWheel.setCurrentItem(0);
                }
            }
            if (fragment.monthWheel.getCurrentItem() == 1) {
                // In a non-leap year, days after 28 reset in month item 1. For example, 2023 with
                // day 29 goes to day 1.
                if ((fragment.lunarYear % 4 != 0 || fragment.lunarYear % 100 == 0) && fragment.lunarYear % 400 != 0 && fragment.dayWheel.getCurrentItem() > 27) {
                    fragment.dayWheel.setCurrentItem(0);
                }
            }
            // leapFlag covers only one month change.
            fragment.leapFlag = false;
        } else {
            fragment.dayWheel.setAdapter(new ArrayWheelAdapter<>(fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth) == 30 ? fragment.thirtyDays : fragment.twentyNineDays));
            // Only a move from a 30-day month to a 29-day month with day 30 selected resets the
            // day. prevDayCount holds the previous month's length for this check.
            if (fragment.dayWheel.getCurrentItem() == 29 && fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth) == 29 && fragment.prevDayCount == 30) {
                fragment.dayWheel.setCurrentItem(0);
            }
            // It is stored after the check, so the next change compares against this month.
            fragment.prevDayCount = fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth);
        }
        fragment.setDateTvContent(false);
    }
}
