/*
 * Posted 300 ms after the hide animation starts, so the refresh button becomes GONE only once the
 * animation has had time to play.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideHeaderTask implements Runnable {
    final HeaderScrollListener listener;

    HideHeaderTask(HeaderScrollListener headerScrollListener) {
        listener = headerScrollListener;
    }

    @Override
    public void run() {
        listener.fragment.refreshButtonLayout.setVisibility(View.GONE);
    }
}
