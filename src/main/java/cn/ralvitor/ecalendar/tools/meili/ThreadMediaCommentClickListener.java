/*
 * Binds a comment and one of its sub-comments, both fixed at construction, to a click that asks
 * the detail activity to run comment operation 6 on that pair.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class ThreadMediaCommentClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;
    final CommentBean bean;
    final CommentBean subBean;

    ThreadMediaCommentClickListener(ThreadMediaDetailActivity activity, CommentBean replyCommentBean, CommentBean subCommentBean) {
        this.activity = activity;
        this.bean = replyCommentBean;
        this.subBean = subCommentBean;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.requestCommentOperation(6, this.bean, this.subBean);
    }
}
