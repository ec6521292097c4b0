package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;

class WeekPickListener implements IntervalCallback {
	final NoticeEditFragment2 fragment;
	WeekPickListener(NoticeEditFragment2 frag){
		this.fragment = frag;
	}

	@Override
	public void onIntervalChanged(int index) {
		fragment.cycleType = index;
		fragment.subValueText.setText(fragment.cycleNames[index]);
	}
}
