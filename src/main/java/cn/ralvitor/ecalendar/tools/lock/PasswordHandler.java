/*
 * Runs on the view's handler looper and turns message codes into UI actions for the gesture lock.
 * Codes 12 and 22 show the two forgot-pattern dialogs, whose positive buttons start the wipe with
 * or without logging out. Code 13 shows a progress dialog as the wipe starts, 14 schedules
 * ClearDoneRunnable two seconds later, and 1000 draws the loaded avatar. The cancel buttons get a
 * null listener.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;

class PasswordHandler extends Handler {
    PasswordHandler(GesturePasswordView gesturePasswordView) {
        super();
        view = gesturePasswordView;
    }

    final GesturePasswordView view;

    public void handleMessage(Message message) {
        switch (message.what) {
            case 12:
                if ((view.progressDialog != null) && (view.progressDialog.isShowing()))
                {
                    UserCenterFragment.needRefreshUser = true;
                    view.progressDialog.cancel();
                }
                TwoButtonDialog dialog = new TwoButtonDialog(view.activity);
                dialog.setTitle(view.getResources().getString(R.string.gesture_clear_btn));
                dialog.setMessage(view.getResources().getString(R.string.gesture_account_clear));
                dialog.setPositiveButton(view.getResources().getString(R.string.str_ok), new ClearConfirmListener(this));
                dialog.setNegativeButton(view.getResources().getString(R.string.notice_cancle), null);
                dialog.show();
                break;
            case 13:
                // A new dialog is created only when none is showing, so a repeated 13 does not
                // stack dialogs.
                if ((view.progressDialog == null) || (!view.progressDialog.isShowing())) {
                    view.progressDialog = new ProgressDialog(view.activity);
                    view.progressDialog.setCanceledOnTouchOutside(false);
                    view.progressDialog.setMessage(view.getResources().getString(R.string.wait));
                    view.progressDialog.show();
                }
                break;
            case 14:
                // The progress dialog stays up for these two seconds, since ClearDoneRunnable is
                // what cancels it.
                view.handler.postDelayed(new ClearDoneRunnable(this), 2000L);
                break;
            case 22:
                if ((view.progressDialog != null) && (view.progressDialog.isShowing()))
                {
                    UserCenterFragment.needRefreshUser = true;
                    view.progressDialog.cancel();
                }
                // This differs from case 12 only in its message text and positive button, which
                // wipes data without clearing the account.
                TwoButtonDialog dialogConfirm = new TwoButtonDialog(view.activity);
                dialogConfirm.setTitle(view.getResources().getString(R.string.gesture_clear_btn));
                dialogConfirm.setMessage("请确认是否忘记手势密码，您可以清空所有数据以进入程序，清空请按继续");
                dialogConfirm.setPositiveButton(view.getResources().getString(R.string.str_continue), new ClearKeepAccountListener(this));
                dialogConfirm.setNegativeButton(view.getResources().getString(R.string.notice_cancle), null);
                dialogConfirm.show();
                break;
            case 1000:
                // Null means the load gave no image. The default avatar is then set unrounded,
                // unlike the rounded default in getUserIcon.
                if (view.userBitmap != null) {
                    view.userIconView.setImageBitmap(AppUtils.toRoundBitmap(view.userBitmap, view.userBitmap.getHeight() / 2));
                } else {
                    view.userIconView.setImageResource(R.drawable.person_default);
                }
            default:
        }
    }
}
