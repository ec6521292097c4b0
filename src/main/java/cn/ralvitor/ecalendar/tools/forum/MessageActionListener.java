package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

/**
 * Passes its bound message to the fragment's deleteComment when clicked.
 */
class MessageActionListener implements View.OnClickListener {
	final MessageAdapter2 adapter;
	final ForumMessageBean message;

	MessageActionListener(MessageAdapter2 adapterIn, ForumMessageBean messageIn) {
		adapter = adapterIn;
		message = messageIn;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.deleteComment(message);
	}
}
