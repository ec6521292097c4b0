/*
 * Runs logout off the UI thread. It posts 18 before to show a progress dialog and 19 after, on
 * which SettingsMessageHandler records the logout time and opens the login screen.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Looper;

import cn.ralvitor.ecalendar.sync.account.LoginUtils;

class SettingsLogoutThread extends Thread {
    final SettingsActivity activity;
    final Context context;

    SettingsLogoutThread(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(18);
        Looper.prepare();
        LoginUtils.getInstance(context).logout(context);
        activity.handler.sendEmptyMessage(19);
    }
}
