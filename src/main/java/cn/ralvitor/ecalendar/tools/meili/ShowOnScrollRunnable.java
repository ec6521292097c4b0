/*
 * Makes the refresh panel visible; ScrollStateListener posts it 300 ms after starting the panel's
 * in animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowOnScrollRunnable implements Runnable {
    private final ScrollStateListener listener;

    ShowOnScrollRunnable(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setVisibility(View.VISIBLE);
    }
}
