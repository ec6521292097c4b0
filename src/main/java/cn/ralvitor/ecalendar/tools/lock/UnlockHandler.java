/*
 * Main-thread message dispatcher for the unlock screen, fed by clicks, LogoutThread and the avatar
 * threads. Codes 12 and 22 close any wait dialog and open a two-button confirmation whose positive
 * button starts the wipe, with or without a later login. 13 shows a wait dialog if none is
 * showing, 14 posts ClearFinishRunnable 2000 ms later, and 1000 shows the loaded avatar. Other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;

class UnlockHandler extends Handler {
    final UnlockGesturePasswordActivity activity;

    UnlockHandler(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TwoButtonDialog cdialog;
        switch (msg.what) {
            case 12 :
                // The user center refresh flag is set only when a wait dialog was actually open.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    UserCenterFragment.needRefreshUser = true;
                    activity.progressDialog.cancel();
                }
                cdialog = new TwoButtonDialog(activity.hostActivity);
                cdialog.setTitle(activity.getResources().getString(R.string.notice));
                cdialog.setMessage(activity.getResources().getString(R.string.tuichu));
                cdialog.setPositiveButton(activity.getResources().getString(R.string.str_ok), new ConfirmClearListener(this));
                // Cancel gets no listener, so choosing it starts no clearing.
                cdialog.setNegativeButton(activity.getResources().getString(R.string.cancle), null);
                cdialog.show();
                return;
            case 13 :
                // Builds a new dialog only when none is showing, so repeated 13s do not stack
                // dialogs; ClearFinishRunnable later cancels the one stored in the field.
                if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                    activity.progressDialog = new ProgressDialog(activity.hostActivity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.wait));
                    activity.progressDialog.show();
                    return;
                }
                return;
            case 14 :
                // activity.handler is this handler, so the runnable also runs on the main thread.
                activity.handler.postDelayed(new ClearFinishRunnable(this), 2000);
                return;
            case 22 :
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                }
                cdialog = new TwoButtonDialog(activity.hostActivity);
                cdialog.setTitle(activity.getResources().getString(R.string.notice));
                cdialog.setMessage("请确认是否忘记手势密码，您可以清空所有数据以进入程序，清空请按继续");
                cdialog.setPositiveButton(activity.getResources().getString(R.string.continue_str), new ClearWithoutLoginListener(this));
                cdialog.setNegativeButton(activity.getResources().getString(R.string.cancle), null);
                cdialog.show();
                return;
            case 1000 :
                if (activity.logoBitmap != null) {
                    // Rounds with a radius of half the bitmap height, as loadUserLogo does for the
                    // default image.
                    activity.logoView.setImageBitmap(AppUtils.toRoundBitmap(activity.logoBitmap, activity.logoBitmap.getHeight() / 2));
                    return;
                } else {
                    // Null means the fetch returned nothing, so the bundled default is shown
                    // unrounded.
                    activity.logoView.setImageResource(R.drawable.user_logo);
                    return;
                }
            default :
                return;
        }
    }
}
