/*
 * Click listener that asks its ThreadCommentView to submit thread action 4 each time the view is
 * clicked.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ThreadCommentView threadView;

    ActionClickListener(ThreadCommentView threadView) {
        this.threadView = threadView;
    }

    public void onClick(View v) {
        this.threadView.submitThreadAction(4);
    }
}
