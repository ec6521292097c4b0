package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;

class CyclePickListener implements ValueChangeListener {
	final AnniversaryEditFragment fragment;
	CyclePickListener(AnniversaryEditFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onValueChanged(int index) {
		fragment.cycleType = index;
		fragment.subValueText.setText(fragment.cycleNames[index]);
	}
}
