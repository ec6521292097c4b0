/*
 * Handles a tapped option for one comment: index 0 opens the report dialog, 1 sends action 7
 * through performCommentAction, and 2 starts a reply. A reply focuses the input, shows the
 * keyboard and fills threadView's reply fields from comment. Other indexes do nothing, and
 * parentComment goes only to the report and action calls.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.ItemClickListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentOptionDialogListener
        implements ItemClickListener {

    final CommentBean comment;
    final CommentBean parentComment;
    final ThreadCommentView threadView;

    CommentOptionDialogListener(ThreadCommentView threadview, CommentBean comment, CommentBean parentComment) {
        super();
        threadView = threadview;
        this.comment = comment;
        this.parentComment = parentComment;
    }

    @Override
    public void onItemClick(View v, int position) {

        if (position == 0) {
            threadView.showReportDialog(comment, parentComment);
        } else if (position == 1) {
            threadView.performCommentAction(7, comment, parentComment);
        } else if (position == 2) {
            // Both focusable flags are set first because requestFocus has no effect on a view that
            // cannot take focus in touch mode.
            threadView.commentInput.setFocusable(true);
            threadView.commentInput.setFocusableInTouchMode(true);
            threadView.commentInput.requestFocus();
            AppUtils.showKeyboard(threadView.commentInput);
            // The reply uses the first constructor argument as its target, not parentComment.
            threadView.replyTarget = comment;
            threadView.replyCommentId = threadView.replyTarget.comments_id;
            threadView.replyUid = threadView.replyTarget.uid;
            threadView.replyNick = threadView.replyTarget.nick;
            threadView.replyIdText = threadView.replyTarget.comments_id + "";
            threadView.setReplyHint(threadView.replyNick);
        }
    }
}
