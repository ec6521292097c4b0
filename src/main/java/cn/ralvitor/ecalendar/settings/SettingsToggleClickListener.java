/*
 * Turns the gesture lock on in the app settings and ticks the lock check box to match; it never
 * turns the lock off.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class SettingsToggleClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsToggleClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.appSettings.setGestureLockEnabled(true);
        activity.lockCheckBox.setChecked(true);
    }
}
