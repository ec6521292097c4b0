/*
 * Wipes local account and calendar data on a background thread started by clearData. It brackets
 * the work with handler messages: 13 first, which shows a progress dialog on the UI thread, and 14
 * last, which schedules the completion step. The account fields in UserSettings are blanked,
 * account prefs, several database tables and caches are cleared, and the stored lock pattern is
 * removed. Only when clearAccount is set does it also log out and delete the stored user logo.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

class ClearDataThread extends Thread {
    ClearDataThread(GesturePasswordView view, Context context) {
        super();
        this.view = view;
        this.context = context;
    }
	
	final GesturePasswordView view;
	final Context context;

    public void run() {
        // This is posted through the handler rather than shown directly because run() executes off
        // the UI thread.
        view.handler.sendEmptyMessage(13);
        view.accountManager.setUid("");
        view.accountManager.setSecret("");
        view.accountManager.setUserName("");
        view.accountManager.setPassword("");
        view.accountManager.setLastSyncTime(0L);
        view.accountManager.setLastLoginTime(0L);
        view.accountManager.setVersion("");
        view.accountManager.setDeviceModel("");
        AccountInfoPrefs.getInstance(context).clear();
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        database.clearNoteBookGroups();
        database.clearDelayedShare();
        AppUtils.clearCache();
        database.clearSubCatTableData();
        ApplicationManager.getInstance().getLockManager().clearPattern();
        HistoryCacheManager.getInstance(context).deleteCache("userInfoBean");

        // loginType and accountId were copied in the view's constructor, so they still hold the
        // values from before the blanking above.
        if (view.clearAccount) {
            LoginUtils.getInstance(context).logout();
            new SNSTokenManager(context).delUserLogo(
                    view.loginType,
                    view.accountId);
        }
        view.handler.sendEmptyMessage(14);
    }
}
