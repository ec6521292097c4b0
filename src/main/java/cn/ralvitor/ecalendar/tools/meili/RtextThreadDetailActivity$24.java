package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextThreadDetailActivity$24 implements View.OnClickListener {
	final RtextThreadDetailActivity activity;

	RtextThreadDetailActivity$24(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes 4 to loadVoteStatus; the more menu's item passes 5.
		activity.loadVoteStatus(4);
	}
}
