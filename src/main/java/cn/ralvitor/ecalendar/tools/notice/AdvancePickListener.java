package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;

class AdvancePickListener implements SingleWheelCallback {
	final AnniversaryEditFragment fragment;
	AdvancePickListener(AnniversaryEditFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onIndexChanged(int index) {
		fragment.advanceType = index;
		fragment.mainValueText.setText(fragment.advanceNames[index]);
	}
}
