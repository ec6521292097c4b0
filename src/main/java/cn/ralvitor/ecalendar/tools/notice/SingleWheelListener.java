/*
 * Interval picker callback for BirthdayEditFragment: sets rowDetail from cycleNames[selected],
 * stores selected as cycleType and resets weekIndex to 0, since no extra index arrives.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;

class SingleWheelListener implements IntervalCallback {
    final BirthdayEditFragment fragment;

    SingleWheelListener(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIntervalChanged(int selected) {
        fragment.rowDetail.setText(fragment.cycleNames[selected]);
        fragment.cycleType = selected;
        fragment.weekIndex = 0;
    }
}
