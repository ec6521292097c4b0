/*
 * Hides the refresh panel; ScrollStateListener posts it 300 ms after starting the panel's out
 * animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideOnScrollRunnable implements Runnable {
    private final ScrollStateListener listener;

    HideOnScrollRunnable(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setVisibility(View.GONE);
    }
}
