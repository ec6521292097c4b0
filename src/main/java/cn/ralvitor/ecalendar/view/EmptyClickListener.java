/*
 * Click listener with an empty onClick, so clicks on the view it is set on trigger no action.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ThreadCommentView threadView;

    EmptyClickListener(ThreadCommentView threadView) {
        this.threadView = threadView;
    }

    public void onClick(View v) {
    }
}
