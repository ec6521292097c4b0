/*
 * Runnable that sets the refresh button of the fragment reached through the given
 * AnimateHideRunnable to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideBarRunnable implements Runnable {
    HideBarRunnable(final AnimateHideRunnable panel) {
        this.panel = panel;
    }

    final AnimateHideRunnable panel;

    @Override
    public void run() {
        panel.fragment.refreshButton.setVisibility(View.GONE);
    }
};
