/*
 * Starts a reply to the second sub-comment shown under a comment, using the row position in the
 * view tag to find the parent comment.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class SecondSubCommentClickListener implements View.OnClickListener {
    final ThreadMediaCommentAdapter adapter;

    SecondSubCommentClickListener(ThreadMediaCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = Integer.valueOf(v.getTag().toString()).intValue();
        this.adapter.activity.replyTo(this.adapter.list.get(index), this.adapter.list.get(index).subCommentList.get(1));
    }
}
