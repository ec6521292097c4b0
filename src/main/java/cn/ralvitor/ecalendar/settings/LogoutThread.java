/*
 * Signs the user out on a worker thread, bracketed by codes 13 and 14 to MyAccountHandler, which
 * show a progress dialog and then finish the logout on the UI thread. Between them it ends the
 * login session, switches the database away from the current uid, and clears stored credentials,
 * account preferences, several user tables, caches, reminders, the cached user info and the saved
 * period settings.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;

/**
 * MyAccountActivity 退出登录线程
 */
class LogoutThread extends Thread {

    final MyAccountActivity activity;
    final Context context;

    LogoutThread(MyAccountActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    public void run() {
        activity.handler.sendEmptyMessage(13);
        activity.loginUtils.logout();

        CalendarDatabase db = CalendarDatabase.getInstance(context);
        UserSettings settingManager = UserSettings
                .getInstance(context);
        // The uid is read here, before setUid("") below wipes it.
        AppUtils.switchAccount(db, false,
                settingManager.getUid(), "");

        // The logo is removed using the login type and account id the activity still holds.
        activity.snsTokenManager.delUserLogo(activity.loginType,
                activity.accountId);

        // 清空原有token值
        settingManager.setUid("");
        settingManager.setSecret("");
        settingManager.setUserName("");
        settingManager.setPassword("");
        settingManager.setLastSyncTime(0L);
        settingManager.setLastLoginTime(0L);
        settingManager.setVersion("");
        settingManager.setDeviceModel("");
        settingManager.setChatId("");
        // 清除UserInfo保存的内容Key值
        AccountInfoPrefs.getInstance(context).clear();
        // 清除记事本的分类
        db.clearNoteBookGroups();
        // 清除延时分享的信息
        db.clearDelayedShare();
        AppUtils.clearCache();
        activity.cancelRemindersForDate(context);

        db.clearSubCatTableData();
        db.clearZanThreads();

        HistoryCacheManager.getInstance(context).deleteCache("userInfoBean");

        // Period days, cycle days and last period date are reset so the next account starts with
        // no saved cycle.
        AppSettings.getInstance(context).setPeriodDays(0);
        AppSettings.getInstance(context).setCycleDays(0);
        AppSettings.getInstance(context).setLastPeriodDate("");

        activity.handler.sendEmptyMessage(14);
    }

}
