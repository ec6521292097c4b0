/*
 * Completion step that runs on the UI thread two seconds after the wipe ends, posted when message
 * 14 arrives. It lets the lock's caller proceed, dismisses the progress dialog, broadcasts a
 * data-cleared intent and sets the home refresh flag. When clearAccount is set, it also broadcasts
 * a user-change intent and opens the login screen.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.content.Intent;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ClearDoneRunnable implements Runnable {
    ClearDoneRunnable(PasswordHandler passwordHandler) {
        handler = passwordHandler;
    }

    final PasswordHandler handler;

    public void run() {
        // The wipe is treated like a correct pattern here, so the caller continues even though no
        // pattern was drawn.
        if (handler.view.pwdRightCallback != null) {
            handler.view.pwdRightCallback.onComplete();
        }

        EcalendarPrefs.create(handler.view.activity).setLastNoticeTime(System.currentTimeMillis());

        if ((handler.view.progressDialog != null) && (handler.view.progressDialog.isShowing())) {
            handler.view.progressDialog.cancel();
        }
        handler.view.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
        HomeCalendarFragment.resumeRefreshFlag = true;
        if (handler.view.clearAccount) {
            handler.view.activity.sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
            UserCenterFragment.needRefreshUser = true;
            handler.view.activity.startActivity(new Intent(handler.view.activity, RegistAndLoginActivity.class));
        }
        handler.view.showToast("手势密码已清除");
    }
}
