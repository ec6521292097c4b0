/*
 * Opens CommentListActivity for one comment, passing the thread id converted to a string and the
 * comment serialized by beanToString. CommentListAdapter attaches it to the view-more link shown
 * when a comment has more than three replies.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.tools.meili.CommentListActivity;

/** 查看更多评论*/
class ViewMoreClickListener
        implements View.OnClickListener {

    final CommentBean comment;
    final CommentListAdapter adapter;

    ViewMoreClickListener(CommentListAdapter adapter, CommentBean commentBean) {
        super();
        this.adapter = adapter;
        comment = commentBean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.threadView.activity, CommentListActivity.class);
        intent.putExtra("thread_id", adapter.threadView.item.tid + "");
        intent.putExtra("beanToString", comment.beanToString());
        adapter.threadView.activity.startActivity(intent);
        
    }
}
