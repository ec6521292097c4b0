/*
 * Wheel callback that stores the chosen index as advanceType and shows the matching advanceOptions
 * label in dateText; the index must lie within advanceOptions.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;

class RepeatSelectListener implements SingleWheelCallback {
    final NoticeEditFragment outer;

    RepeatSelectListener(NoticeEditFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onIndexChanged(int index) {
        outer.advanceType = index;
        outer.dateText.setText(outer.advanceOptions[outer.advanceType]);
    }
}
