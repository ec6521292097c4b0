package cn.ralvitor.ecalendar.view;

import android.view.View;

class SecondSubCommentLongClickListener
        implements View.OnLongClickListener {

    final CommentListAdapter adapter;

    SecondSubCommentLongClickListener(CommentListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the delete dialog for sub-comment 1 with its parent. Returning true consumes the
        // long click so the click listener does not fire on release.
        Integer pos = Integer.valueOf(v.getTag().toString());
        adapter.threadView.showDeleteDialog(adapter.comments.get(pos).subCommentList.get(1), adapter.comments.get(pos));
        return true;
    }

}
