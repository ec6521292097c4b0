/*
 * Handles clicks on TimePickerView's controls. The year text switches the date wheels between the
 * two isLunar modes by converting the current date and rebuilding the month and day adapters.
 * Today and tomorrow open the start or end picker and report options 1 and 2. Done checks the
 * range, packs the task into an Intent and reports result 1. Cancel reports 0. The all-day
 * checkbox reports option 3 with its state and closes the picker. A null listener skips its
 * report, and a locked view suppresses every result report but not the option reports.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;

class TaskDateTimeClickListener implements View.OnClickListener {
    final TimePickerView fragment;

    TaskDateTimeClickListener(TimePickerView timePickerFragment) {
        fragment = timePickerFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_year:
                // Any tap on the year text marks the date as edited by hand, which stops the month
                // and day listeners from copying start onto end.
                fragment.dateEdited = true;
                // The checkbox state, not isLunar, chooses the direction. Every tap flips the
                // checkbox, so taps alternate between the two conversions.
                if (fragment.lunarCheckBox.isChecked()) {
                    fragment.lunarCheckBox.setChecked(false);
                    // leapFlag is raised only when isLunar changes from false to true.
                    // MonthWheelListener uses it up on the next month change.
                    if (!fragment.isLunar) {
                        fragment.leapFlag = true;
                    }
                    fragment.isLunar = true;
                    // The converter returns year, month and day at indices 0 to 2, and they are
                    // narrowed to int.
                    long[] result = fragment.lunarConverter.nongliToGongli(fragment.lunarYear, fragment.lunarMonth, fragment.lunarDay, false);
                    fragment.lunarYear = (int) result[0];
                    fragment.lunarMonth = (int) result[1];
                    fragment.lunarDay = (int) result[2];
                    // Adapters are replaced before setCurrentItem, so the converted month and day
                    // index into the new item lists; the day count follows the converted month.
                    fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + fragment.getResources().getString(R.string.month)));
                    fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth), "%02d" + fragment.getResources().getString(R.string.day2)));
                    fragment.monthWheel.setCurrentItem(fragment.lunarMonth - 1);
                    fragment.dayWheel.setCurrentItem(fragment.lunarDay - 1);
                } else {
                    fragment.lunarCheckBox.setChecked(true);
                    fragment.isLunar = false;
                    long[] result = fragment.lunarConverter.calGongliToNongli(fragment.lunarYear, fragment.lunarMonth, fragment.lunarDay);
                    fragment.lunarYear = (int) result[0];
                    fragment.lunarMonth = (int) result[1];
                    fragment.lunarDay = (int) result[2];
                    // The other direction uses the named month and day arrays instead of numeric
                    // labels.
                    fragment.monthWheel.setAdapter(new ArrayWheelAdapter<>(fragment.monthNames));
                    fragment.dayWheel.setAdapter(new ArrayWheelAdapter<>(fragment.daysInMonth(fragment.isLunar, fragment.lunarYear, fragment.lunarMonth) == 30 ? fragment.thirtyDays : fragment.twentyNineDays));
                    fragment.monthWheel.setCurrentItem(fragment.lunarMonth - 1);
                    fragment.dayWheel.setCurrentItem(fragment.lunarDay - 1);
                }
                fragment.setDateTvContent(true);
                return;
            case R.id.text_today:
                fragment.showStartPicker();
                if (fragment.optionListener != null) {
                    fragment.optionListener.onOptionPicked(1, false);
                    return;
                }
                return;
            case R.id.text_tomorrow:
                fragment.showEndPicker();
                if (fragment.optionListener != null) {
                    fragment.optionListener.onOptionPicked(2, false);
                    return;
                }
                return;
            case R.id.text_action_done:
                if (fragment.isRangeValid() || fragment.locked) {
                    // The all-day state is written before beanToString, so it is part of the
                    // returned text.
                    fragment.taskBean.isAllDayTask = fragment.allDayCheckBox.isChecked();
                    Intent retVal = new Intent();
                    retVal.putExtra("returnMsg", fragment.taskBean.beanToString());
                    // The end flag is false whenever start and end share year, month and day, so a
                    // same-day range with different times still reports false.
                    if (fragment.taskBean.s_year == fragment.taskBean.e_year && fragment.taskBean.s_month == fragment.taskBean.e_month && fragment.taskBean.s_date == fragment.taskBean.e_date) {
                        fragment.endDateTimeSelected = false;
                    } else {
                        fragment.endDateTimeSelected = true;
                    }
                    retVal.putExtra("isEndDateTimeSelected", fragment.endDateTimeSelected);
                    // A locked view builds the Intent but never delivers it.
                    if (fragment.resultListener != null && !fragment.locked) {
                        fragment.resultListener.onResult(1, retVal);
                        return;
                    }
                    return;
                }
                // Reached only when the range is invalid and the view is not locked; nothing is
                // reported.
                fragment.showRangeError();
                return;
            case R.id.text_action_cancel:
                // A locked view ignores cancel.
                if (fragment.resultListener != null && !fragment.locked) {
                    fragment.resultListener.onResult(0, null);
                    return;
                }
                return;
            case R.id.checkbox_alldaytime:
                // The CheckBox has already toggled when onClick runs, so the state sent is the new
                // one. It is reported before closePicker.
                if (fragment.optionListener != null) {
                    fragment.optionListener.onOptionPicked(3, fragment.allDayCheckBox.isChecked());
                }
                fragment.closePicker();
                return;
            default:
                return;
        }
    }
}
