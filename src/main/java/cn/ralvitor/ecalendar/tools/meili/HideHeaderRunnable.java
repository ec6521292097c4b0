/*
 * Hides TopicDetailActivity's back-to-top layout in two steps. If the layout is visible, it stops
 * the icon animation, starts fadeOutAnim and schedules HideHeaderDelayRunnable to set it GONE 300
 * ms later. A layout that is not visible is left alone.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class HideHeaderRunnable implements Runnable {
    final TopicDetailActivity activity;

    HideHeaderRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.backToTopLayout.getVisibility() == View.VISIBLE) {
            this.activity.backToTopIcon.clearAnimation();
            this.activity.backToTopLayout.setClickable(true);
            this.activity.backToTopLayout.startAnimation(this.activity.fadeOutAnim);
            new Handler().postDelayed(new HideHeaderDelayRunnable(this), 300);
        }
    }
}
