/*
 * Stores the minute wheel's item as selectedMinute and refreshes the time text. In end mode,
 * unless lockUpdates is set, it also prepares the end edit, sets the task's end minute to the same
 * value, recalculates the difference and shows the end time.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class MinuteWheelListener implements OnWheelChangedListener {
    final TimePickerView fragment;

    MinuteWheelListener(TimePickerView timePickerFragment) {
        fragment = timePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        if (!fragment.endMode) {
            // Items map to minutes one to one, so item 0 is minute 0.
            fragment.selectedMinute = newValue;
            fragment.setTimeTvContent(true);
        } else {
            fragment.selectedMinute = newValue;
            fragment.setTimeTvContent(true);
            if (!fragment.lockUpdates) {
                fragment.prepareEndEdit();
                fragment.taskBean.e_minute = newValue;
                fragment.calculateDifference(false);
                fragment.timeText.setText(fragment.formatTime(fragment.taskBean.e_hour, fragment.taskBean.e_minute));
            }
        }
    }
}
