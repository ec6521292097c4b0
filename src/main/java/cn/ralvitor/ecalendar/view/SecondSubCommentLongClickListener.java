package cn.ralvitor.ecalendar.view;

import android.view.View;

class SecondSubCommentLongClickListener
        implements View.OnLongClickListener {

    final CommentListAdapter adapter;

    SecondSubCommentLongClickListener(CommentListAdapter commentlistadapter) {
        super();
        adapter = commentlistadapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the delete dialog for sub-comment 1 with its parent. Returning false lets the
        // click listener still fire on release.
        Integer pos = Integer.valueOf(v.getTag().toString());
        adapter.threadView.showDeleteDialog(adapter.comments.get(pos).subCommentList.get(1), adapter.comments.get(pos));
        return false;
    }

}
