/*
 * Hides TopicDetailActivityNew's refresh layout in two steps. If the layout is visible, it stops
 * the icon's animation, starts tabOutAnim and schedules HideHeaderNewDelayRunnable for 300 ms
 * later. A layout that is not visible is left as it is.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class HideHeaderNewRunnable implements Runnable {
    final TopicDetailActivityNew activity;

    HideHeaderNewRunnable(TopicDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.refreshLayout.getVisibility() == View.VISIBLE) {
            this.activity.refreshIcon.clearAnimation();
            this.activity.refreshLayout.setClickable(true);
            this.activity.refreshLayout.startAnimation(this.activity.tabOutAnim);
            new Handler().postDelayed(new HideHeaderNewDelayRunnable(this), 300);
        }
    }
}
