/*
 * A click turns night mode off in the stored preferences and unticks the night mode box so the box
 * matches the stored value.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class CommonSettingsResetListener implements View.OnClickListener {
    final CommonSettingsActivity activity;
    
    CommonSettingsResetListener(CommonSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.preferences.setNightMode(false);
        activity.nightModeCheck.setChecked(false);
    }
}
