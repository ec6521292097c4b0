package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;

class TimePickListener implements TimeCallback {
	final AnniversaryEditFragment fragment;
	TimePickListener(AnniversaryEditFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		fragment.hour = hour;
		fragment.minute = minute;
		fragment.subValueText.setText(AppUtils.formatTime(hour, minute));
	}
}
