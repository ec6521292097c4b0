package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;

class AdvancePickCallback implements SingleWheelCallback {
    final BirthdayEditFragment fragment;

    AdvancePickCallback(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChanged(int index) {
        fragment.advanceIndex = index;
        fragment.rowValue.setText(fragment.advanceNames[index]);
    }
}
