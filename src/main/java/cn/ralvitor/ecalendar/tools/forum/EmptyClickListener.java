/*
 * Click listener tied to a forum fragment whose onClick has an empty body.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ForumFragment fragment;

	EmptyClickListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onClick(View v) {
	}
}
