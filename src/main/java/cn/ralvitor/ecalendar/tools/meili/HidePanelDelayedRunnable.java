/*
 * Sets the refresh panel to GONE; ClickablePanelRunnable posts it 300 ms after starting the
 * panel's out animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HidePanelDelayedRunnable implements Runnable {
    final ClickablePanelRunnable runnable;

    HidePanelDelayedRunnable(ClickablePanelRunnable panelRunnable) {
        this.runnable = panelRunnable;
    }

    @Override
    public void run() {
        runnable.fragment.refreshLayout.setVisibility(View.GONE);
    }
}
