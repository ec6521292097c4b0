package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;

class TimePickCallback implements TimeCallback {
    final BirthdayEditFragment fragment;

    TimePickCallback(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        fragment.savedHour = hour;
        fragment.savedMinute = minute;
        fragment.rowDetail.setText(AppUtils.formatTime(hour, minute));
    }
}
