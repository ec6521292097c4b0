package cn.ralvitor.ecalendar.settings;

import android.content.DialogInterface;

/**
 * Positive button of the version-check error dialog. It calls checkVersion on the activity.
 */
class UpdateRetryClickListener implements DialogInterface.OnClickListener {
    final SettingsMessageHandler handler;

    UpdateRetryClickListener(SettingsMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.checkVersion(this.handler.activity.getApplicationContext());
    }
}
