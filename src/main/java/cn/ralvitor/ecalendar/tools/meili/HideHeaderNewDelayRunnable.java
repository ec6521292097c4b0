/*
 * HideHeaderNewRunnable posts this 300 ms after tabOutAnim starts; it then sets the activity's
 * refreshLayout to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideHeaderNewDelayRunnable implements Runnable {
    final HideHeaderNewRunnable hideRunnable;

    HideHeaderNewDelayRunnable(HideHeaderNewRunnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void run() {
        this.hideRunnable.activity.refreshLayout.setVisibility(View.GONE);
    }
}
