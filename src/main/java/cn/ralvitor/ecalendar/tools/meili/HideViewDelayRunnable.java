/*
 * TopicDetailHandler posts this 300 ms after a list result starts the back-to-top fade-out; it
 * sets that layout GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideViewDelayRunnable implements Runnable {
    final TopicDetailHandler handler;

    HideViewDelayRunnable(TopicDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.backToTopLayout.setVisibility(View.GONE);
    }
}
