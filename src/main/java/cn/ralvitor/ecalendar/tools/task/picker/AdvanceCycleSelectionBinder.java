/*
 * Stores the cycle position it is given in the selector view and shows the matching label. The
 * interval argument is not used.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.picker.RepeatChangeCallback;

class AdvanceCycleSelectionBinder implements RepeatChangeCallback {
    final AdvanceCycleSelectorView selectorView;

    AdvanceCycleSelectionBinder(AdvanceCycleSelectorView view) {
        selectorView = view;
    }

    @Override
    public void onValueChanged(int position, int interval) {
        selectorView.cycleIndex = position;
        selectorView.cycleText.setText(this.selectorView.cycleOptions[position]);
    }
}
