/*
 * Sets the refresh panel to GONE; TopicViewHandler posts it 300 ms after the out animation on
 * failure message 2.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HidePanelLaterRunnable implements Runnable {
    private final TopicViewHandler handler;

    HidePanelLaterRunnable(TopicViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.refreshLayout.setVisibility(View.GONE);
    }
}
