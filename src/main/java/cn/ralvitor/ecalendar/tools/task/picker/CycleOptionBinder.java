/*
 * Turns an interval reported by the alternate cycle picker into a cycleOptions position, stores it
 * as cycleIndex and shows its label.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;

class CycleOptionBinder implements IntervalCallback {
    final AdvanceCycleSelectorView selectorView;

    CycleOptionBinder(AdvanceCycleSelectorView view) {
        selectorView = view;
    }

    @Override
    public void onIntervalChanged(int interval) {
        int position = interval;
        // Only interval 4 in alternate mode is remapped, to position 2. Any other value is used as
        // the position as it stands; for example, 3 stays 3.
        if (interval == 4 && this.selectorView.alternateCycle) {
            position = 2;
        }
        selectorView.cycleText.setText(this.selectorView.cycleOptions[position]);
        selectorView.cycleIndex = position;
    }
}
