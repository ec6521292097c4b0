package cn.ralvitor.ecalendar.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ThreadCommentView COMMENT;

    ActionClickListener(ThreadCommentView this_) {
        this.COMMENT = this_;
    }

    public void onClick(View v) {
        // Every click triggers the owning view's action with code 4.
        this.COMMENT.loadComments(4);
    }
}
