/*
 * HideHeaderRunnable posts this 300 ms after the fade-out starts; it sets the back-to-top layout
 * to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideHeaderDelayRunnable implements Runnable {
    final HideHeaderRunnable hideRunnable;

    HideHeaderDelayRunnable(HideHeaderRunnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void run() {
        this.hideRunnable.activity.backToTopLayout.setVisibility(View.GONE);
    }
}
