/*
 * Parses the row position CommentListAdapter put in the tag and asks threadView to prepare a reply
 * to that row's second sub-comment, index 1, with the row's comment as parent.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

/** 点击子评论第二个子评论*/
class SecondSubCommentClickListener
        implements View.OnClickListener {

    final CommentListAdapter adapter;

    SecondSubCommentClickListener(CommentListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer pos = Integer.valueOf(v.getTag().toString());
        adapter.threadView.prepareReply(adapter.comments.get(pos), adapter.comments.get(pos).subCommentList.get(1));
    }
}
