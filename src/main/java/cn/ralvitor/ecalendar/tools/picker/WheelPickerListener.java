/*
 * Keeps the picker in step with its wheel. Each change stores the new index in interval and
 * forwards it to the picker's listener, which must already be set.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class WheelPickerListener implements OnWheelChangedListener {

    private final WheelPickerFragment wheelPicker;

    WheelPickerListener(WheelPickerFragment wheelPicker) {
        this.wheelPicker = wheelPicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        wheelPicker.interval = newValue;
        wheelPicker.listener.onValueChanged(wheelPicker.interval);
    }
}
