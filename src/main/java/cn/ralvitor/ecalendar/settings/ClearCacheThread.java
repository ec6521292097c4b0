/*
 * Deletes cached files off the UI thread, bracketed by handler messages 14 and 15, which
 * SettingsMessageHandler turns into a progress dialog and then a success toast with dismissal.
 */
package cn.ralvitor.ecalendar.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.CacheCleaner;
import cn.ralvitor.ecalendar.sync.UserSettings;

class ClearCacheThread extends Thread {
    final SettingsActivity activity;

    ClearCacheThread(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Sent first so the progress dialog is up before any deletion starts.
        activity.handler.sendEmptyMessage(14);
        CacheCleaner.deleteFiles(CachePaths.threadDir);
        CacheCleaner.deleteFiles(CachePaths.recordDir);
        CacheCleaner.deleteFiles(CachePaths.videoDir);
        CacheCleaner.deleteFiles(CachePaths.delayDir);
        CacheCleaner.deleteFiles(CachePaths.logDir);
        // The icon directory is only cleared for a signed-in user
        if (!TextUtils.isEmpty(UserSettings.getInstance(activity).getUid())) {
            CacheCleaner.deleteFiles(CachePaths.iconDir);
        }
        // Posted once every deleteFiles call above has returned.
        activity.handler.sendEmptyMessage(15);
    }
}
