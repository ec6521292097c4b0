/*
 * Refreshes MyAccountActivity when the CN_ETOUCH_USERINFO_CHANGED broadcast arrives, which
 * MyAccountHandler also sends after logout. It reloads the uid, login type, auth token, nickname
 * and avatar URL from settings, redraws the screen, fetches user info from the server and
 * registers for push again. Other actions are ignored.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.PushManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;

/**
 * 用户信息变化时刷新 MyAccountActivity 的广播接收器
 */
class UserInfoChangedReceiver extends BroadcastReceiver {

    final MyAccountActivity activity;

    UserInfoChangedReceiver(MyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("CN_ETOUCH_USERINFO_CHANGED")) {
            activity.accountId = activity.userSettings.getUid();
            // The login type is read from the stored user name.
            activity.loginType = activity.userSettings.getUserName();
            activity.accountKey = AppUtils
                    .getAuthToken(activity.appContext);

            AccountInfoPrefs accountInfoPrefs = AccountInfoPrefs
                    .getInstance(activity);
            activity.nickname = accountInfoPrefs.getUserNick();
            activity.userUrl = accountInfoPrefs.getUserUrl();
            activity.refreshUi();
            activity.fetchUserInfo();
            PushManager.getInstance(activity.appContext).register();
        }
    }
}
