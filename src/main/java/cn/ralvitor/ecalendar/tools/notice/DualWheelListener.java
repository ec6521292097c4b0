/*
 * Picker callback that copies a repeat choice into its BirthdayEditFragment: shows
 * cycleNames[selected] in rowDetail, stores selected as cycleType and indexExtra as weekIndex.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.RepeatChangeCallback;

class DualWheelListener implements RepeatChangeCallback {
    final BirthdayEditFragment fragment;

    DualWheelListener(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int selected, int indexExtra) {
        fragment.rowDetail.setText(fragment.cycleNames[selected]);
        fragment.cycleType = selected;
        fragment.weekIndex = indexExtra;
    }
}
