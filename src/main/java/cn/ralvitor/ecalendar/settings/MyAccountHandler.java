/*
 * Runs the UI side of MyAccountActivity on the main thread, keyed by message codes sent from its
 * worker threads. Code 0 shows the avatar loaded by AvatarLoadThread, 1 and 2 show and dismiss a
 * loading dialog, 3 to 6 and 8 to 10 show toasts, 7 redraws the screen, and 11 shows the task
 * status after UserInfoFetchThread. Codes 12, 13 and 14 form the logout flow: confirm, show a
 * logout dialog, then finish after LogoutThread has cleared the account.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

/**
 * MyAccountActivity 处理事件
 */
class MyAccountHandler extends Handler {
    final MyAccountActivity activity;

    MyAccountHandler(MyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 does nothing when the load returned null, leaving the current image in place.
            case 0:
                // 显示头像
                if (activity.avatarBitmap != null) {
                    activity.avatarImage.setImageBitmap(activity.avatarBitmap);
                }
                break;
            case 1:
                // Each code 1 builds a new dialog and replaces the field, so only the latest one
                // can be dismissed by code 2.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage(activity
                        .getString(R.string.info_loading));
                activity.progressDialog.show();
                break;
            // Code 2 does nothing when no dialog exists or it is already closed.
            case 2:
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 3:
                AppUtils
                        .showToast(activity.appContext,
                                activity.getString(R.string.no_network));
                break;
            case 4:
                AppUtils.showToast(activity.appContext,
                        activity.getString(R.string.nick_set_lenth));
                break;
            case 5:
                AppUtils.showToast(activity.appContext,
                        activity.getString(R.string.file_no_exists));
                break;
            case 6:
                AppUtils
                        .showToast(activity.appContext,
                                activity.getString(R.string.forbidden_upload));
                break;
            case 7:
                activity.refreshUi();
                break;
            case 8:
                // Codes 8 to 10 use the activity as toast context, while 3 to 6 use the
                // application context.
                AppUtils.showToast(activity,
                        activity.getString(R.string.info_saving));
                break;
            case 9:
                AppUtils.showToast(activity,
                        activity.getString(R.string.update_success));
                break;
            case 10:
                AppUtils.showToast(activity,
                        activity.getString(R.string.info_save_fail));
                // A failed save closes the screen after its toast.
                activity.finish();
                break;
            case 11:
                // task 1 selects the task1 text in one color; any other value, including the
                // default, selects task0 in the other.
                activity.nameText.setText(activity.task == 1 ? activity
                        .getString(R.string.task1) : activity
                        .getString(R.string.task0));
                activity.nameText
                        .setTextColor(activity.task == 1 ? activity
                                .getResources().getColor(R.color.color_ff6251)
                                : activity.getResources().getColor(
                                R.color.color_2ec8a6));
                break;
            case 12:
                // Code 12 closes a showing loading dialog, then asks for confirmation. Its
                // positive button calls logout through AccountDialogClickListener. Without a
                // nickname the message is empty.
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    // needRefreshUser is only set here when a loading dialog was actually open.
                    UserCenterFragment.needRefreshUser = true;
                    activity.progressDialog.cancel();
                }
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setTitle(activity.getResources().getString(
                        R.string.account_off_alert));
                dialog.setMessage(TextUtils.isEmpty(activity.nickname) ? ""
                        : (activity.nickname + activity.getResources()
                        .getString(R.string.account_remine_detail)));
                dialog.setPositiveButton(activity.getResources().getString(
                        R.string.right_now_unreg),
                        new AccountDialogClickListener(this));
                dialog.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        null);
                dialog.show();
                break;
            case 13:
                // If a loading dialog is already up, code 13 leaves it showing with its current
                // message instead of stacking a second one.
                if (activity.progressDialog == null
                        || !activity.progressDialog.isShowing()) {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setMessage(activity
                            .getResources().getString(
                                    R.string.account_logout));
                    activity.progressDialog.show();
                }
                break;
            case 14:
                // Code 14 runs after LogoutThread has wiped the stored account, so the broadcasts
                // and refresh flags make other screens reload as signed out. The first broadcast
                // is the action UserInfoChangedReceiver listens for.
                activity.userSettings.setUpdateTime(System
                        .currentTimeMillis());
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                }
                activity.sendBroadcast(new Intent(
                        "CN_ETOUCH_USERINFO_CHANGED"));
                activity.sendBroadcast(new Intent(
                        "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
                UserCenterFragment.needRefreshUser = true;
                HomeCalendarFragment.resumeRefreshFlag = true;
                HomeCalendarFragment.healthRefreshFlag = true;
                TabPagerFragment.refreshSquareTab = true;
                activity.startActivity(new Intent(activity,
                        RegistAndLoginActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
