/*
 * Handles taps on the comment list: tapping a comment row makes that comment the reply target. It
 * then moves focus to the reply box, opens the soft keyboard and updates the hint with the
 * commenter's nick.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CommentBean;

class RtextCommentItemClickListener implements AdapterView.OnItemClickListener {
	final RtextThreadDetailActivity activity;

	RtextCommentItemClickListener(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		if (position > 0) {
			CommentBean c = null;
			// Focus leaves the web view first, and the edit box is made focusable before
			// requestFocus. A view that is not focusable refuses focus, and showSoftInput would
			// then have no target.
			activity.webView.clearFocus();
			activity.inputEdit.setFocusable(true);
			activity.inputEdit.setFocusableInTouchMode(true);
			activity.inputEdit.requestFocus();
            InputMethodManager inputManager =
            (InputMethodManager)activity.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.inputEdit, 0);
			
				// the header view occupies position 0
				c = activity.comments.get(position - 1);
				activity.replyToCommentId = c.comments_id;
				activity.replyToUid = c.uid;
				activity.replyToNick = c.nick ;
				// replyToCommentIdText carries the target comment id as text; after a reply is sent it is
				// reset to "-1".
				activity.replyToCommentIdText = activity.replyToCommentId+"";
			activity.setReplyHint(activity.replyToNick);
		}
	}
}
