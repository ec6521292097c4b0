/*
 * Handles the day wheel in TimePickerView. It turns the zero-based item into a day number. In end
 * mode it writes that day to the task's start date and copies start onto end, unless updates are
 * locked or the date was edited by hand.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class DayWheelListener implements OnWheelChangedListener {
    final TimePickerView fragment;

    DayWheelListener(TimePickerView timePickerFragment) {
        fragment = timePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // Items are zero-based, so item 0 is day 1.
        fragment.lunarDay = newValue + 1;
        if (fragment.endMode) {
            fragment.taskBean.s_date = fragment.lunarDay;
            if (!(fragment.lockUpdates || fragment.dateEdited)) {
                fragment.taskBean.e_year = fragment.taskBean.s_year;
                fragment.taskBean.e_month = fragment.taskBean.s_month;
                fragment.taskBean.e_date = fragment.lunarDay;
                fragment.calculateDifference(true);
                fragment.dateText.setText(fragment.formatDate(fragment.lunarYear, fragment.lunarMonth, fragment.lunarDay));
            }
        }
        // The date text is refreshed in every mode.
        fragment.setDateTvContent(false);
    }
}
