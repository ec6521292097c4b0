/*
 * Opens threadView's comment menu anchored at the tapped icon for the comment at the tagged row
 * position, passing null as the parent.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

/** 每个评论小图标点击监听*/
class MoreActionClickListener
        implements View.OnClickListener {

    final CommentListAdapter adapter;

    MoreActionClickListener(CommentListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer pos = Integer.valueOf(v.getTag().toString());
        adapter.threadView.showCommentMenu(v, adapter.comments.get(pos), null);
    }

}
