/*
 * Tapping a comment row turns the comment input into a reply to that comment. The listener focuses
 * the input, shows the keyboard, records the target's bean, id, uid and nick on the view, and sets
 * the reply hint.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ThreadCommentView threadView;

    CommentItemClickListener(ThreadCommentView threadView) {
        this.threadView = threadView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are ignored, and position minus 2 indexes commentItems, so two rows
        // sit above the first comment. For example, position 2 maps to commentItems[0].
        if (position > 1) {
            this.threadView.commentInput.setFocusable(true);
            this.threadView.commentInput.setFocusableInTouchMode(true);
            this.threadView.commentInput.requestFocus();
            AppUtils.showKeyboard(this.threadView.commentInput);
            this.threadView.replyTarget = (CommentBean) this.threadView.commentItems.get(position - 2);
            this.threadView.replyCommentId = this.threadView.replyTarget.comments_id;
            this.threadView.replyUid = this.threadView.replyTarget.uid;
            this.threadView.replyNick = this.threadView.replyTarget.nick;
            this.threadView.replyIdText = this.threadView.replyTarget.comments_id + "";
            this.threadView.setReplyHint(this.threadView.replyNick);
        }
    }
}
