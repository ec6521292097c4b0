package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Clicks are ignored; onClick never uses the stored activity.
 */
class CommentClickListener2 implements android.view.View.OnClickListener {
    final CommentListActivity activity;

    CommentClickListener2(CommentListActivity activity) {
       this.activity = activity;
    }

    public void onClick(View v) {
    }
}
