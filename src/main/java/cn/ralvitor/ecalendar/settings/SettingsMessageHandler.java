/*
 * Turns worker-thread messages into SettingsActivity UI. VersionCheckThread posts 11, then 12 or
 * 13; ClearCacheThread posts 14 then 15; SettingsLogoutThread posts 18 then 19. Message 17 opens a
 * logout confirmation whose confirm button starts logout. All cases share the activity's single
 * progressDialog field, and nothing is handled while isActive is false.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.CustomDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class SettingsMessageHandler extends Handler {
    final SettingsActivity activity;

    SettingsMessageHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while isActive is false are dropped, not deferred.
        if (activity.isActive) {
            switch (msg.what) {
                // Creates a fresh dialog each time, replacing any reference held in
                // progressDialog.
                case 11:
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    // The dialog shows the version_getting text and cannot be dismissed by
                    // touching outside it.
                    activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.version_getting));
                    activity.progressDialog.show();
                    return;
                case 12:
                    // Cancels the dialog made for message 11, so progressDialog must be non-null
                    // here.
                    activity.progressDialog.cancel();
                    // If either info is null, only the cancel above happens.
                    if (activity.versionInfo != null && activity.packageInfo != null) {
                        // Example: a remote versionCode of 25 against an installed 24 opens the
                        // update dialog, while 24 against 24 shows the install_latest alert.
                        if (activity.versionInfo.versionCode > activity.packageInfo.versionCode) {
                            activity.bindStatusText.setVisibility(View.VISIBLE);
                            activity.bindAccountText.setVisibility(View.VISIBLE);
                            // The update code is the remote versionName saved by
                            // VersionCheckThread.
                            String bind = activity.updatePreferences.getUpdateCode();
                            if (!TextUtils.isEmpty(bind)) {
                                // An empty update code leaves the text of bindAccountText as it
                                // was, though both views are still made visible above.
                                activity.bindAccountText.setText(bind);
                            }

                            // The message lists the current version, the new version, and
                            // versionDesc under the cache_size label, joined by newlines.
                            String message = "";
                            if (activity.packageInfo != null) {
                                message = message + this.activity.getString(R.string.current_version) + activity.packageInfo.versionName + "\n";
                            }
                            if (activity.versionInfo != null) {
                                message = message + this.activity.getString(R.string.new_version) + activity.versionInfo.versionName + "\n" + this.activity.getString(R.string.cache_size) + ":" + activity.versionInfo.versionDesc;
                            }

                            // Errors while building or showing the dialog are caught and printed,
                            // so the handler keeps running.
                            try {
                                CustomDialog updateDialog = new CustomDialog(activity, false);
                                updateDialog.setTitleText(activity.getString(R.string.if_update));
                                updateDialog.setMessageText(message);
                                // UpdateDialogClickListener handles all four buttons and dismisses
                                // the dialog itself.
                                updateDialog.setOnButtonClickListener(new UpdateDialogClickListener(this, updateDialog));
                                updateDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (activity.isActive) {
                            new AlertDialog.Builder(activity).setTitle(this.activity.getResources().getString(R.string.install_latest)).setMessage(this.activity.getResources().getString(R.string.get_version_message)).setNegativeButton(this.activity.getResources().getString(R.string.btn_ok), null).show();
                        }
                    }
                    return;
                case 13:
                    activity.progressDialog.cancel();
                    // Retry goes through UpdateRetryClickListener, which calls checkVersion with
                    // the application context and so restarts the 11, then 12 or 13, sequence. The
                    // later button just closes.
                    new AlertDialog.Builder(activity).setTitle(R.string.warm_prompt).setMessage(this.activity.getResources().getString(R.string.get_version_error)).setPositiveButton(this.activity.getResources().getString(R.string.str_get_retry), new UpdateRetryClickListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.str_get_later), null).show();
                    return;
                // A new dialog is shown only if none is already visible, so a repeated 14 reuses
                // the one on screen.
                case 14:
                    if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.clear_cache_dialog));
                        activity.progressDialog.show();
                        return;
                    }
                    return;
                case 15:
                    // The toast is shown before dismissal, and a missing or hidden dialog only
                    // skips the dismiss.
                    AppUtils.showToast(activity, this.activity.getResources().getString(R.string.clear_cache_suc));
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                        return;
                    }
                    return;
                case 17:
                    // needRefreshUser is set only when a progress dialog was showing.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        UserCenterFragment.needRefreshUser = true;
                        activity.progressDialog.cancel();
                    }
                    // The confirmation dialog is built on every 17, even when no progress dialog
                    // was showing.
                    TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                    confirmDialog.setTitle(this.activity.getResources().getString(R.string.str_frist_get_cache));
                    // An empty logoutAccountText gives an empty message. Otherwise the hint string is
                    // appended to logoutAccountText.
                    confirmDialog.setMessage(TextUtils.isEmpty(activity.logoutAccountText) ? "" : activity.logoutAccountText + this.activity.getResources().getString(R.string.str_get_later_not_tips));
                    // Confirm goes through LogoutConfirmClickListener to activity.logout with the
                    // application context, and cancel passes a null listener.
                    confirmDialog.setPositiveButton(this.activity.getResources().getString(R.string.btn_dialog_confirm), new LogoutConfirmClickListener(this));
                    confirmDialog.setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), null);
                    confirmDialog.show();
                    return;
                // Same guard and same clear_cache_dialog text as message 14, shown here during
                // logout.
                case 18:
                    if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.clear_cache_dialog));
                        activity.progressDialog.show();
                        return;
                    }
                    return;
                // Records the logout time, closes the progress dialog, and broadcasts two intents.
                // It then sets the refresh flags for user center and home calendar, opens
                // RegistAndLoginActivity and finishes this screen.
                case 19:
                    activity.appPreferences.setLogoutTime(System.currentTimeMillis());
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    // Both broadcasts use plain action strings with no extras.
                    activity.sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
                    activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
                    UserCenterFragment.needRefreshUser = true;
                    HomeCalendarFragment.resumeRefreshFlag = true;
                    HomeCalendarFragment.healthRefreshFlag = true;
                    activity.startActivity(new Intent(activity, RegistAndLoginActivity.class));
                    activity.finish();
                    return;
                default:
                    return;
            }
        }
    }
}
