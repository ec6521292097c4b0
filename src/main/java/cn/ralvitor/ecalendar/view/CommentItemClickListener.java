package cn.ralvitor.ecalendar.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ThreadCommentView COMMENT;

    CommentItemClickListener(ThreadCommentView this_) {
        this.COMMENT = this_;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are not comments. Position p maps to commentItems index p - 2, so
        // position 2 is the first comment.
        if (position > 1) {
            // Makes the input editable and opens the keyboard before recording the reply target.
            this.COMMENT.commentInput.setFocusable(true);
            this.COMMENT.commentInput.setFocusableInTouchMode(true);
            this.COMMENT.commentInput.requestFocus();
            AppUtils.showKeyboard(this.COMMENT.commentInput);
            this.COMMENT.replyTarget = (CommentBean) this.COMMENT.commentItems.get(position - 2);
            this.COMMENT.replyCommentId = this.COMMENT.replyTarget.comments_id;
            this.COMMENT.replyUid = this.COMMENT.replyTarget.uid;
            this.COMMENT.replyNick = this.COMMENT.replyTarget.nick;
            // The comment id is also kept as text.
            this.COMMENT.replyIdText = this.COMMENT.replyTarget.comments_id + "";
            this.COMMENT.setReplyHint(this.COMMENT.replyNick);
        }
    }
}
