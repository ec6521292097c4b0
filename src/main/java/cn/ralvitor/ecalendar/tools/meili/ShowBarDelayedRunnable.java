/*
 * Task that ScrollToggleListener posts 300 ms after it starts the fade-in; it sets the panel's
 * refresh button to VISIBLE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowBarDelayedRunnable implements Runnable {
    ShowBarDelayedRunnable(final ScrollToggleListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    final ScrollToggleListener scrollListener;

    @Override
    public void run() {
        scrollListener.panel.refreshButton.setVisibility(View.VISIBLE);
    }
};
