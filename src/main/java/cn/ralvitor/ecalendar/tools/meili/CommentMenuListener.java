/*
 * Handles a popup item choice for one comment with the same three actions as
 * CommentMenuClickListener: 0 confirms deletion, 1 requests operation 7, and 2 starts a reply. The
 * activity, comment and parent comment are fixed when it is built.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentMenuListener implements OnPopupItemClickListener {
	final ThreadMediaDetailActivity activity;
	final CommentBean comment, parentComment;

	CommentMenuListener(ThreadMediaDetailActivity activity, CommentBean vcomment, CommentBean vparentComment) {
		this.activity = activity;
		this.comment = vcomment;
		this.parentComment = vparentComment;
	}

	@Override
	public void onItemClick(View view, int vposition) {
		// Any other position is ignored.
		if (vposition == 0) {
			activity.confirmDelete(comment, parentComment);
		} else if (vposition == 1) {
			activity.requestCommentOperation(7, comment, parentComment);
		} else if (vposition == 2) {
			activity.commentEdit.setFocusable(true);
			activity.commentEdit.setFocusableInTouchMode(true);
			activity.commentEdit.requestFocus();
			AppUtils.showKeyboard(activity.commentEdit);
			// The reply target is set before the hint so that setReplyHint shows the nick just
			// stored.
			activity.replyComment = comment;
			activity.replyCommentId = activity.replyComment.comments_id;
			activity.replyUid = activity.replyComment.uid;
			activity.replyNick = activity.replyComment.nick;
			activity.replyIdText = activity.replyComment.comments_id + "";
			activity.setReplyHint(activity.replyNick);
		}
	}
}
