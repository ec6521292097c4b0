/*
 * Switches the input box into reply mode for one message. It makes the box focusable, focuses it
 * and shows the soft keyboard. Then it stores the message's comment id, thread id, uid and nick in
 * the fragment's reply fields and reveals the reply bar.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;

class ReplyClickListener implements View.OnClickListener {
	final ForumMessageAdapter adapter;
	final ForumMessageBean message;

	ReplyClickListener(ForumMessageAdapter adapterIn, ForumMessageBean messageIn) {
		adapter = adapterIn;
		message = messageIn;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.inputEdit.setFocusable(true);
		adapter.fragment.inputEdit.setFocusableInTouchMode(true);
		adapter.fragment.inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) adapter.fragment
				.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(adapter.fragment.inputEdit, 0);

		// Remember the message being replied to
		adapter.fragment.replyToId = message.commentId;
		adapter.fragment.replyParentId = message.thread_id;
		adapter.fragment.replyQuote = message.uid;
		adapter.fragment.replyText = message.nick;

		// setReplyHint reads replyText, so it must follow the assignments above.
		adapter.fragment.setReplyHint(adapter.fragment.replyText);
		adapter.fragment.replyBarLayout.setVisibility(View.VISIBLE);
	}
}
