package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * Attached to the title field. Tapping the field closes the picker panel.
 */
class CancelClickListener implements View.OnClickListener {
	final NoticeEditFragment2 fragment;
	CancelClickListener(NoticeEditFragment2 nfr){
		this.fragment = nfr;
	}

	@Override
	public void onClick(View v) {
		NoticeEditFragment2.showPanel(fragment, false);
	}
	
	
	
}
