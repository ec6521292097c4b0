/*
 * Toggles the action menu of one comment row: it flips the comment's isClick, records the row in
 * lastPosition and redraws the list.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RtextCommentMoreClickListener implements View.OnClickListener {
    final CommentBean comment;
    final int position;
    final RtextThreadDetailActivity$CommendAdpater adapter;
    
    RtextCommentMoreClickListener(RtextThreadDetailActivity$CommendAdpater adapter, CommentBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        boolean clicked;
        if (this.comment.isClick) {
            clicked = false;
        } else {
            clicked = true;
        }
        // getView shows the menu only when isClick is set and lastPosition matches the row. For
        // example, opening row 5 after row 2 leaves row 2's isClick true until its next redraw
        // resets it.
        this.comment.isClick = clicked;
        this.adapter.activity.lastPosition = this.position;
        AppUtils.log("commentuid=" + this.comment.uid + "loginuid=" + this.adapter.activity.currentUid);
        if (this.adapter.activity.commentAdapter != null) {
            this.adapter.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
