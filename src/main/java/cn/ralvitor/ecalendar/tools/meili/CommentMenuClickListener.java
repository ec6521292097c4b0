/*
 * Routes a tap in one comment's popup menu to the detail activity, which keeps all state. Position
 * 0 asks to confirm deleting the comment, 1 requests operation 7 on it, and 2 turns the input box
 * into a reply to it.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.ItemClickListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentMenuClickListener implements ItemClickListener {
	final ThreadMediaDetailActivity activity;
	final CommentBean comment;
	final CommentBean parentComment;

	CommentMenuClickListener(ThreadMediaDetailActivity activity, CommentBean comment, CommentBean parentComment) {
		this.activity = activity;
		this.comment = comment;
		this.parentComment = parentComment;
	}

	@Override
	public void onItemClick(View clickView, int index) {
		// Positions other than 0, 1 and 2 do nothing. The parent comment is passed along so the
		// activity knows which thread the comment sits in.
		if (index == 0) {
			activity.confirmDelete(comment, parentComment);
		} else if (index == 1) {
			activity.requestCommentOperation(7, comment, parentComment);
		} else if (index == 2) {
			// Focus is enabled before requestFocus, which has no effect on a view that cannot take
			// focus.
			activity.commentEdit.setFocusable(true);
			activity.commentEdit.setFocusableInTouchMode(true);
			activity.commentEdit.requestFocus();
			AppUtils.showKeyboard(activity.commentEdit);
			// These reply fields are read when the next comment is sent. replyIdText is the same
			// id as a string.
			activity.replyComment = comment;
			activity.replyCommentId = activity.replyComment.comments_id;
			activity.replyUid = activity.replyComment.uid;
			activity.replyNick = activity.replyComment.nick;
			activity.replyIdText = activity.replyComment.comments_id + "";
			activity.setReplyHint(activity.replyNick);
		}
	}
}
