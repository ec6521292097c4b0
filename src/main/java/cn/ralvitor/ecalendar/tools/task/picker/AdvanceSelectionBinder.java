/*
 * Receives each new position from the advance wheel, stores it as advanceIndex and shows the
 * matching advanceOptions label.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;

class AdvanceSelectionBinder implements SingleWheelCallback {
    final AdvanceCycleSelectorView selectorView;

    AdvanceSelectionBinder(AdvanceCycleSelectorView view) {
        selectorView = view;
    }

    @Override
    public void onIndexChanged(int position) {
        selectorView.advanceIndex = position;
        selectorView.advanceText.setText(this.selectorView.advanceOptions[position]);
    }
}
