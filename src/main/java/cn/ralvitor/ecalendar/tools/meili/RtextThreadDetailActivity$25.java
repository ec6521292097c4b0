package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * The click body is empty, so a click changes nothing.
 */
class RtextThreadDetailActivity$25 implements View.OnClickListener {
	final RtextThreadDetailActivity activity;

	RtextThreadDetailActivity$25(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
