/*
 * Click handler holding one message that asks the adapter's fragment to delete it; the adapter
 * sets it on reply links of msg_type 4 rows.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

class MessageActionListener implements View.OnClickListener {
	final ForumMessageAdapter adapter;
	final ForumMessageBean message;

	MessageActionListener(ForumMessageAdapter adapterIn, ForumMessageBean messageIn) {
		adapter = adapterIn;
		message = messageIn;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.deleteComment(message);
	}
}
