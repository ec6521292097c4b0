/*
 * Click listener bound to the thread detail screen; its onClick takes no action on a tap.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextDeleteThreadCancelListener implements View.OnClickListener {
	final RtextThreadDetailActivity activity;

	RtextDeleteThreadCancelListener(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
