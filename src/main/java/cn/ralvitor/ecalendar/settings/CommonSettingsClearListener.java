package cn.ralvitor.ecalendar.settings;

import android.view.View;

class CommonSettingsClearListener implements View.OnClickListener {
    final CommonSettingsActivity activity;
    
    CommonSettingsClearListener(CommonSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Leaves simple mode and unticks the simple mode box to match.
        activity.myPreferencesSimple.setSimpleMode(false);
        activity.simpleModeCheck.setChecked(false);
    }
}
