/*
 * On long press, shows the comment dialog for the first sub-comment under the tagged row together
 * with its parent comment. Returning false reports the long press as not consumed.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class FirstSubCommentLongClickListener implements View.OnLongClickListener {
    final ThreadMediaCommentAdapter adapter;

    FirstSubCommentLongClickListener(ThreadMediaCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        int index = Integer.valueOf(v.getTag().toString()).intValue();
        this.adapter.activity.showCommentDialog(this.adapter.list.get(index).subCommentList.get(0), this.adapter.list.get(index));
        return false;
    }
}
