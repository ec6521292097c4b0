/*
 * Turns the hour wheel's item into a selectedHour from 0 to 23 and refreshes the time text. In end
 * mode, unless lockUpdates is set, it also prepares the end edit, copies the start minute to the
 * end minute and recalculates the difference before showing the end time.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class HourWheelListener implements OnWheelChangedListener {
    final TimePickerView fragment;

    HourWheelListener(TimePickerView timePickerFragment) {
        fragment = timePickerFragment;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // In 24-hour mode the item index is used as the hour as it stands.
        if (fragment.timeSelector.is24Hour) {
            fragment.selectedHour = newValue;
        } else {
            // Twelve-hour items are shifted up by one, so item 0 means hour 1.
            newValue++;
            if (fragment.timeSelector.isAmPmEnabled()) {
                // Both isAmPmEnabled branches map the same way. Under the left label 12 becomes 0 and 1
                // to 11 stay; otherwise 12 stays and 1 to 11 become 13 to 23, e.g. item 2 gives
                // 15.
                if (fragment.periodLabel.equals(fragment.timeSelector.getLeftLabel())) {
                    if (newValue + 12 == 24) {
                        fragment.selectedHour = 0;
                    } else {
                        fragment.selectedHour = newValue;
                    }
                } else {
                    if (newValue == 12) {
                        fragment.selectedHour = newValue;
                    } else {
                        fragment.selectedHour = newValue + 12;
                    }
                }
            } else if (fragment.periodLabel.equals(fragment.timeSelector.getLeftLabel())) {
                // This applies the same mapping when isAmPmEnabled is false; periodLabel still
                // decides which half of the day is meant.
                if (newValue + 12 == 24) {
                    fragment.selectedHour = 0;
                } else {
                    fragment.selectedHour = newValue;
                }
            } else {
                if (newValue == 12) {
                    fragment.selectedHour = newValue;
                } else {
                    fragment.selectedHour = newValue + 12;
                }
            }
        }
        if (!fragment.endMode) {
            fragment.setTimeTvContent(false);
        } else {
            fragment.setTimeTvContent(false);
            // lockUpdates blocks only the end-time sync. selectedHour and the time text above are
            // updated either way.
            if (!fragment.lockUpdates) {
                fragment.prepareEndEdit();
                // This method never assigns e_hour, so the end time shown uses whatever e_hour
                // holds after prepareEndEdit.
                fragment.taskBean.e_minute = fragment.taskBean.s_minute;
                fragment.calculateDifference(false);
                fragment.timeText.setText(fragment.formatTime(fragment.taskBean.e_hour, fragment.taskBean.e_minute));
            }
        }
    }
}
