/*
 * Checks for a newer app version off the UI thread and stores the result in activity.versionInfo
 * and updatePreferences. It brackets the work with message 11, then 12 on success or 13 when the
 * package is not found.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.ralvitor.ecalendar.ui.VersionChecker;

class VersionCheckThread extends Thread {
    final SettingsActivity activity;
    final Context context;

    VersionCheckThread(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(11);
        // The update time is recorded before the check, so it is set even when the lookup fails.
        activity.updatePreferences.setUpdateTime(System.currentTimeMillis());
        try {
            PackageManager pm = this.context.getPackageManager();
            // packageInfo is fetched once and reused on later checks.
            if (activity.packageInfo == null) {
                activity.packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
            }
            VersionChecker check = new VersionChecker();
            check.checkVersion(this.context, activity.packageInfo.packageName);
            activity.versionInfo = check.getInfo();
            if (activity.versionInfo.versionCode > activity.packageInfo.versionCode) {
                activity.updatePreferences.setNeedCheckUpdate(true);
                // The remote versionName, not its code, is stored, and message 12 later shows it
                // in bindAccountText.
                activity.updatePreferences.setUpdateCode(activity.versionInfo.versionName);
            } else {
                activity.updatePreferences.setNeedCheckUpdate(false);
            }
            activity.handler.sendEmptyMessage(12);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(13);
        }
    }
}
