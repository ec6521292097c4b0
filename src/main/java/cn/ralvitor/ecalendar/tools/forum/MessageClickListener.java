/*
 * Click handler holding one message; a click asks the fragment to show its delete confirmation for
 * that message rather than deleting it directly.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

class MessageClickListener implements View.OnClickListener {

	final ForumFragment fragment;
	final ForumMessageBean message;

	MessageClickListener(ForumFragment fragmentIn, ForumMessageBean messageIn) {
		fragment = fragmentIn;
		message = messageIn;
	}

	@Override
	public void onClick(View v) {
		fragment.showDeleteConfirm(message);
	}
}
