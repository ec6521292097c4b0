/*
 * Delete handler for a comment row, created fresh in each getView with the bound comment.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

/**
 * Closes the row menu, redraws, then asks to confirm deleting this comment.
 */
class RtextCommentDeleteClickListener implements View.OnClickListener {
    final CommentBean comment;
    final RtextThreadDetailActivity$CommendAdpater adapter;
    
    RtextCommentDeleteClickListener(RtextThreadDetailActivity$CommendAdpater adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public void onClick(View v) {
        // Clearing isClick before the redraw makes getView hide this row's action layout. The null
        // check covers a list whose adapter has not been created yet.
        this.comment.isClick = false;
        if (this.adapter.activity.commentAdapter != null) {
            this.adapter.activity.commentAdapter.notifyDataSetChanged();
        }
        this.adapter.activity.confirmDeleteComment(this.comment);
    }
}
