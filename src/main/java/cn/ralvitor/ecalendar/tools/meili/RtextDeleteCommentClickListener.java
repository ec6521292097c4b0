/*
 * On a "1000" result for action 6, RtextCommentActionThread drops the captured comment from
 * activity.comments before signalling success.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

/**
 * Click handler that runs action 6 on the captured comment through postCommentAction.
 */
class RtextDeleteCommentClickListener implements View.OnClickListener {
    final RtextThreadDetailActivity activity;
    final CommentBean comment;
    
    RtextDeleteCommentClickListener(RtextThreadDetailActivity rtextActivity, CommentBean commentBean) {
        this.activity = rtextActivity;
        this.comment = commentBean;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.postCommentAction(6, this.comment);
    }
}
