/*
 * Dismisses the refresh panel if it is showing. It stops the icon animation, makes the panel
 * clickable, and plays the out animation. It then hides the panel 300 ms later through
 * HidePanelDelayedRunnable and clears isRefreshAnimating.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class ClickablePanelRunnable implements Runnable {

    final TopicViewFragment fragment;

    ClickablePanelRunnable(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshLayout.getVisibility() == View.VISIBLE) {
            fragment.refreshIcon.clearAnimation();
            fragment.refreshLayout.setClickable(true);
            fragment.refreshLayout.startAnimation(fragment.outAnim);
            new Handler().postDelayed(new HidePanelDelayedRunnable(this), 300);
            fragment.isRefreshAnimating = false;
        }
    }
}
