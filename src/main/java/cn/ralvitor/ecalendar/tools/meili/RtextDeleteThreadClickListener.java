package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextDeleteThreadClickListener implements View.OnClickListener {
	final RtextThreadDetailActivity activity;

	RtextDeleteThreadClickListener(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes 4 to postThreadAction; the more menu's item passes 5.
		activity.postThreadAction(4);
	}
}
