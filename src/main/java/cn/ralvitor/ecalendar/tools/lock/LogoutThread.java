/*
 * Background logout that wipes the signed-in account, local cached data and the saved gesture
 * pattern. Message 13 first shows a wait dialog. Then the session, stored avatar, account fields,
 * account prefs, several database tables and caches are cleared, and message 14 schedules
 * ClearFinishRunnable to close the unlock screen 2000 ms later.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;

class LogoutThread extends Thread {
    final UnlockGesturePasswordActivity activity;
    final Context context;

    LogoutThread(UnlockGesturePasswordActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // Sent before any work, so the wait dialog is up while the thread runs.
        this.activity.handler.sendEmptyMessage(13);
        this.activity.loginUtils.logout();
        // Uses the accountType and accountId the activity read in onCreate; nothing here resets
        // them, so they still name the old account.
        this.activity.tokenManager.delUserLogo(this.activity.accountType, this.activity.accountId);
        // Each account field is reset to an empty string or 0, so the account reads as signed out.
        this.activity.accountSettings.setUid("");
        this.activity.accountSettings.setSecret("");
        this.activity.accountSettings.setUserName("");
        this.activity.accountSettings.setPassword("");
        this.activity.accountSettings.setLastSyncTime(0L);
        this.activity.accountSettings.setLastLoginTime(0L);
        this.activity.accountSettings.setVersion("");
        this.activity.accountSettings.setDeviceModel("");
        AccountInfoPrefs.getInstance(this.context).clear();
        CalendarDatabase mDb = CalendarDatabase.getInstance(this.context);
        mDb.clearNoteBookGroups();
        mDb.clearDelayedShare();
        AppUtils.clearCache();
        mDb.clearSubCatTableData();
        HistoryCacheManager.getInstance(this.context).deleteCache("userInfoBean");
        // clearPattern runs after 14 is queued. The handler still waits 2000 ms before closing the
        // screen.
        this.activity.handler.sendEmptyMessage(14);
        ApplicationManager.getInstance().getLockManager().clearPattern();
    }
}
