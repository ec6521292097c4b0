/*
 * Reloads the detail screen's data on click through the activity's refreshData, and keeps no state
 * beyond the activity reference.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadMediaRefreshClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaRefreshClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.refreshData();
    }
}
