/*
 * Sets the refresh button VISIBLE 300 ms after its show animation starts, mirroring
 * HideHeaderTask; the button was already made visible before the animation, so this reasserts that
 * state.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowHeaderTask implements Runnable {
    final HeaderScrollListener listener;

    ShowHeaderTask(HeaderScrollListener headerScrollListener) {
        listener = headerScrollListener;
    }

    @Override
    public void run() {
        listener.fragment.refreshButtonLayout.setVisibility(View.VISIBLE);
    }
}
