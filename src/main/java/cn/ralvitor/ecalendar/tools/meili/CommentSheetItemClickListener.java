/*
 * Handles a tap on a row of a comment's action sheet by calling back into the owning
 * CommentListActivity. Row 0 opens the delete dialog, row 1 submits action code 7 for the comment,
 * and row 2 moves focus and the keyboard to the activity's input box and records this comment as
 * the reply target. Any other position does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.ItemClickListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentSheetItemClickListener implements ItemClickListener {
    final CommentBean comment;
    final CommentListActivity activity;

    CommentSheetItemClickListener(CommentListActivity commentListActivity, CommentBean commentBean) {
        this.activity = commentListActivity;
        this.comment = commentBean;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {
            this.activity.showDeleteDialog(this.comment, false);
            return;
        }
        if (position == 1) {
            this.activity.submitCommentAction(7, this.comment, false);
        } else if (position == 2) {
            // reply to this comment
            this.activity.inputEditText.setFocusable(true);
            this.activity.inputEditText.setFocusableInTouchMode(true);
            this.activity.inputEditText.requestFocus();
            AppUtils.showKeyboard(this.activity.inputEditText);
            // The reply fields are stored before setReplyHint is called, so the hint uses the nick
            // just saved. replyToCommentIdText holds the same id as text.
            this.activity.replyToCommentId = this.comment.comments_id;
            this.activity.replyToUid = this.comment.uid;
            this.activity.replyToNick = this.comment.nick;
            this.activity.replyToCommentIdText = "" + this.comment.comments_id;
            this.activity.setReplyHint(this.activity.replyToNick);
        }
    }
}
