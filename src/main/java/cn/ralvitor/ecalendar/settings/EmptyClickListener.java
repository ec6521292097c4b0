/*
 * Click listener tied to a SettingsActivity whose onClick does nothing with the click.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    EmptyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
