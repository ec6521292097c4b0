/*
 * Sets the refresh panel to GONE; TopicScrollListener posts it 300 ms after the out animation once
 * the list is at its top.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideScrollPanelRunnable implements Runnable {
    private final TopicScrollListener listener;

    HideScrollPanelRunnable(TopicScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setVisibility(View.GONE);
    }
}
