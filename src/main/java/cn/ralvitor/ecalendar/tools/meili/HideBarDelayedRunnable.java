/*
 * Task that ScrollToggleListener posts 300 ms after it starts the fade-out animation; it sets the
 * panel's refresh button to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideBarDelayedRunnable implements Runnable {
    HideBarDelayedRunnable(final ScrollToggleListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    final ScrollToggleListener scrollListener;

    @Override
    public void run() {
        scrollListener.panel.refreshButton.setVisibility(View.GONE);
    }
};
