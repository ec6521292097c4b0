/*
 * Scrolls the thumbnail scroll view to its end; it is run through post on that view.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;

class ScrollToBottomTask implements Runnable {
    final MyCameraActivity activity;

    ScrollToBottomTask(MyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.thumbScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
