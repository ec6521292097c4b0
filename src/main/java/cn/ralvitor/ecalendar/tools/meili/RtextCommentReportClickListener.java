/*
 * Reports a comment from its row menu: it hides the menu and redraws the list if an adapter
 * exists. It then calls postCommentAction with action 7, the code RtextCommentActionThread sends
 * with a report_reason.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class RtextCommentReportClickListener implements View.OnClickListener {
    final CommentBean comment;
    final RtextThreadDetailActivity$CommendAdpater adapter;
    
    RtextCommentReportClickListener(RtextThreadDetailActivity$CommendAdpater adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public void onClick(View v) {
        this.comment.isClick = false;
        if (this.adapter.activity.commentAdapter != null) {
            this.adapter.activity.commentAdapter.notifyDataSetChanged();
        }
        this.adapter.activity.postCommentAction(7, this.comment);
    }
}
