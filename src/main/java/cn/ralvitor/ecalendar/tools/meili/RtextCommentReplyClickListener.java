/*
 * Starts a reply to one comment. It closes the row menu, moves focus from the web view to
 * inputEdit and opens the soft keyboard. It then stores the target comment and author on the
 * activity before updating the hint.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.bean.CommentBean;

class RtextCommentReplyClickListener implements View.OnClickListener {
    final CommentBean comment;
    final RtextThreadDetailActivity$CommendAdpater adapter;
    
    RtextCommentReplyClickListener(RtextThreadDetailActivity$CommendAdpater adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public void onClick(View v) {
        this.comment.isClick = false;
        if (this.adapter.activity.commentAdapter != null) {
            this.adapter.activity.commentAdapter.notifyDataSetChanged();
        }
        // The web view gives up focus first and inputEdit is made focusable, including in touch
        // mode, so requestFocus can succeed before showSoftInput is asked to show the keyboard for
        // it.
        this.adapter.activity.webView.clearFocus();
        this.adapter.activity.inputEdit.setFocusable(true);
        this.adapter.activity.inputEdit.setFocusableInTouchMode(true);
        this.adapter.activity.inputEdit.requestFocus();
        ((InputMethodManager) this.adapter.activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.adapter.activity.inputEdit, 0);
        // The reply target fields are read when the reply is sent. replyToCommentIdText gets the comment id
        // as a string.
        this.adapter.activity.replyToCommentId = this.comment.comments_id;
        this.adapter.activity.replyToUid = this.comment.uid;
        this.adapter.activity.replyToNick = this.comment.nick;
        this.adapter.activity.replyToCommentIdText = String.valueOf(this.comment.comments_id);
        // The hint is built from the replyToNick just assigned.
        this.adapter.activity.setReplyHint(this.adapter.activity.replyToNick);
    }
}
