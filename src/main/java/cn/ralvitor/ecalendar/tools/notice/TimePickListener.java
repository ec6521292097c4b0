package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;

class TimePickListener implements TimeCallback {
	final NoticeEditFragment2 fragment;
	TimePickListener(NoticeEditFragment2 frag){
		this.fragment = frag;
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		fragment.hour = hour;
		fragment.minute = minute;
		fragment.subValueText.setText(AppUtils.formatTime(hour, minute));
	}
}
