package cn.ralvitor.ecalendar.settings;

import android.view.View;

class CommonSettingsToggleListener implements View.OnClickListener {
    final CommonSettingsActivity activity;
    
    CommonSettingsToggleListener(CommonSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Flips the stored auto-location flag, then sets the box from the stored value so it
        // always shows what was saved.
        activity.preferences.setAutoLocation(!activity.preferences.isAutoLocation());
        activity.autoLocationCheck.setChecked(activity.preferences.isAutoLocation());
    }
}
