package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Posted 300 ms after message 10 starts the hide animation; it then sets the scroll-to-top layout
 * to GONE.
 */
class HideBottomBarDelayedRunnable implements Runnable {
    final ActivityMessageHandler owner;

    HideBottomBarDelayedRunnable(ActivityMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.scrollTopLayout.setVisibility(View.GONE);
    }
}
