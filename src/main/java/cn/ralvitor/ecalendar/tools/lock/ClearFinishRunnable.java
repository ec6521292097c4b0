/*
 * Final step of wiping the gesture password, run by the UnlockHandler 2000 ms after message 14. It
 * records the notice time, closes the wait dialog and broadcasts that data was cleared. It then
 * flags the home calendar to refresh, optionally opens the login screen, and closes the unlock
 * activity with a toast.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.content.Intent;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ClearFinishRunnable implements Runnable {
    final UnlockHandler handler;

    ClearFinishRunnable(UnlockHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        EcalendarPrefs.create(this.handler.activity.hostActivity).setLastNoticeTime(System.currentTimeMillis());
        if (this.handler.activity.progressDialog != null && this.handler.activity.progressDialog.isShowing()) {
            this.handler.activity.progressDialog.cancel();
        }
        this.handler.activity.hostActivity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
        HomeCalendarFragment.resumeRefreshFlag = true;
        // Set by ConfirmClearListener, cleared by ClearWithoutLoginListener.
        if (this.handler.activity.goToLoginAfterClear) {
            this.handler.activity.hostActivity.sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
            UserCenterFragment.needRefreshUser = true;
            Intent registAndLoginIntent = new Intent(this.handler.activity.hostActivity, RegistAndLoginActivity.class);
            this.handler.activity.hostActivity.startActivity(registAndLoginIntent);
        }
        // finish only requests closing, so the toast call after it still runs through this
        // activity's showToast.
        this.handler.activity.finish();
        this.handler.activity.showToast("手势密码已清除");
    }
}
