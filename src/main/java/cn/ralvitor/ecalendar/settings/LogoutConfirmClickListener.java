package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * Positive button of the message-17 dialog. It calls logout on the activity.
 */
class LogoutConfirmClickListener implements View.OnClickListener {
    final SettingsMessageHandler handler;

    LogoutConfirmClickListener(SettingsMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.logout(this.handler.activity.getApplicationContext());
    }
}
