package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;

class WeekPickListener implements IntervalCallback {
	final AnniversaryEditFragment fragment;
	WeekPickListener(AnniversaryEditFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onIntervalChanged(int index) {
		fragment.cycleType = index;
		fragment.subValueText.setText(fragment.cycleNames[index]);
	}
}
