package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * Click handler that only forwards to the activity's clearCacheFiles.
 */
class ClearCacheClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCacheFiles();
    }
}
