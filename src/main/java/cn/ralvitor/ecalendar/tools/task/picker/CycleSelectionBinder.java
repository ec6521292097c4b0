/*
 * Copies each new cycle wheel position into cycleIndex and shows the matching cycleOptions label.
 * A position outside the array throws.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;

class CycleSelectionBinder implements ValueChangeListener {
    final AdvanceCycleSelectorView selectorView;

    CycleSelectionBinder(AdvanceCycleSelectorView view) {
        selectorView = view;
    }

    @Override
    public void onValueChanged(int position) {
        selectorView.cycleIndex = position;
        selectorView.cycleText.setText(this.selectorView.cycleOptions[position]);
    }
}
