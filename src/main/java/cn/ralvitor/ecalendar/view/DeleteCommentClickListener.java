package cn.ralvitor.ecalendar.view;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

/**
 * On click, sends action 6, which CommentActionThread handles as a delete, for the stored comment
 * pair.
 */
class DeleteCommentClickListener
        implements View.OnClickListener {

    final CommentBean comment;
    final CommentBean parentComment;
    final ThreadCommentView threadView;

    DeleteCommentClickListener(ThreadCommentView threadview, CommentBean comment, CommentBean parentComment) {
        super();
        threadView = threadview;
        this.comment = comment;
        this.parentComment = parentComment;
    }

    @Override
    public void onClick(View v) {
        threadView.performCommentAction(6, comment, parentComment);
    }
}
