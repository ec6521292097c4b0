/*
 * Click listener for the title field that collapses the fragment's picker panel.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AnniversaryEditFragment fragment;
	CancelClickListener(AnniversaryEditFragment nfr){
		this.fragment = nfr;
	}

	@Override
	public void onClick(View v) {
		AnniversaryEditFragment.showPanel(fragment, false);
	}
	
	
	
}
