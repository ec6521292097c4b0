/*
 * Click listener bound to a CommentListActivity whose onClick body is empty, so any click it
 * receives has no effect.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class CommentDeleteCancelListener implements android.view.View.OnClickListener {
    final CommentListActivity activity;

    CommentDeleteCancelListener(CommentListActivity activity) {
       this.activity = activity;
    }

    public void onClick(View v) {
    }
}
