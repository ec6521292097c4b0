/*
 * Runs the same three-way dispatch as CommentOptionDialogListener, but as a popup item listener:
 * index 0 reports the comment, 1 sends action 7, and 2 prepares a reply to comment. Indexes
 * outside 0 to 2 are ignored.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.OnPopupItemClickListener;

class CommentOptionListener
        implements OnPopupItemClickListener {

    final CommentBean comment;
    final CommentBean parentComment;
    final ThreadCommentView threadView;

    CommentOptionListener(ThreadCommentView threadview, CommentBean comment, CommentBean parentComment) {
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
            threadView.commentInput.setFocusable(true);
            threadView.commentInput.setFocusableInTouchMode(true);
            threadView.commentInput.requestFocus();
            AppUtils.showKeyboard(threadView.commentInput);
            // The reply targets the first constructor argument, not parentComment.
            threadView.replyTarget = comment;
            // These fields stay set until a successful post, when ThreadCommentHandler resets them
            // to -1, empty strings and null. replyIdText is the id as text, e.g. 42 becomes "42".
            threadView.replyCommentId = threadView.replyTarget.comments_id;
            threadView.replyUid = threadView.replyTarget.uid;
            threadView.replyNick = threadView.replyTarget.nick;
            threadView.replyIdText = threadView.replyTarget.comments_id + "";
            threadView.setReplyHint(threadView.replyNick);
        }
    }

}
