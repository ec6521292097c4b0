/*
 * Picker callback for the edit fragment: the chosen index picks a label from cycleOptions for
 * timeText and is stored as cycleType.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;

class TypeSelectListener implements ValueChangeListener {
    final NoticeEditFragment outer;

    TypeSelectListener(NoticeEditFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onValueChanged(int index) {
        outer.timeText.setText(outer.cycleOptions[index]);
        outer.cycleType = index;
    }
}
