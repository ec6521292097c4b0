/*
 * Opens the full reply list for one comment, passing the open thread's id and the comment as
 * serialized by beanToString.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class CommentListClickListener implements View.OnClickListener {
    final ThreadMediaCommentAdapter adapter;
    final CommentBean bean;

    CommentListClickListener(ThreadMediaCommentAdapter adapter, CommentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, CommentListActivity.class);
        // Concatenating with an empty string makes the numeric thread id a String extra rather
        // than a number extra.
        intent.putExtra("thread_id", "" + this.adapter.activity.itemBean.tid);
        intent.putExtra("beanToString", this.bean.beanToString());
        this.adapter.activity.startActivity(intent);
    }
}
