/*
 * Tab-change callback that makes the activity's settingsButton visible when the flag passed in is
 * true, and sets it to GONE so it takes no layout space when false.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

final class ActivityVisibilityCallback implements TabSelectListener {
    final HealthRecordActivity activity;
    ActivityVisibilityCallback(HealthRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(boolean isDataChanged) {
        if (isDataChanged) {
            this.activity.settingsButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.settingsButton.setVisibility(View.GONE);
        }
    }
}
