/*
 * Opens the comment menu for the tapped row, reading the row position from the view tag the
 * adapter sets and passing no sub-comment.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class CommentMoreClickListener implements View.OnClickListener {
    final ThreadMediaCommentAdapter adapter;

    CommentMoreClickListener(ThreadMediaCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.showCommentMenu(v, this.adapter.list.get(Integer.valueOf(v.getTag().toString()).intValue()), null);
    }
}
