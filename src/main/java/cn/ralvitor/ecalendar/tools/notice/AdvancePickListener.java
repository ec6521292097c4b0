package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;

class AdvancePickListener implements SingleWheelCallback {
	final NoticeEditFragment2 fragment;
	AdvancePickListener(NoticeEditFragment2 frag){
		this.fragment = frag;
	}

	@Override
	public void onIndexChanged(int index) {
		fragment.advanceType = index;
		fragment.mainValueText.setText(fragment.advanceNames[index]);
	}
}
