/*
 * Drives the login screen from the what-codes posted by worker threads and dialogs, all handled on
 * the main thread. AccountLoginThread posts 0 to show the overlay and 5 when login fails. Case 5
 * reads the loginBean stored by that thread. On status 1000 it records the account, announces the
 * user change, requests a sync unless isFromMy is set, merges period settings from the JSON in
 * msg.obj and finishes with RESULT_OK. Codes 6 to 9 toggle the clear buttons, and 1005 and 1006
 * manage the retry and progress dialogs.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
    final LoginActivity loginActivity;

    LoginHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.loginActivity.layout.setVisibility(View.VISIBLE);
                return;
            case 1:
                // A visibility of 0 is View.VISIBLE, so the overlay is hidden only while it is
                // showing.
                if (this.loginActivity.layout.getVisibility() == 0) {
                    this.loginActivity.layout.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 2:
                AppUtils.showToast(this.loginActivity.activity, this.loginActivity.getString(R.string.errorNet));
                return;
            case 3:
                AppUtils.showToast(this.loginActivity.activity, this.loginActivity.getString(R.string.Login_fail));
                return;
            case 4:
                AppUtils.showToast(this.loginActivity.activity, this.loginActivity.getString(R.string.Send_msg_fail_title));
                return;
            // Case 5 ends a login attempt: the overlay is hidden first whatever the outcome, then
            // loginBean decides the path.
            case 5:
                if (this.loginActivity.layout.getVisibility() == 0) {
                    this.loginActivity.layout.setVisibility(View.INVISIBLE);
                }
                // A null loginBean gets the generic error toast; a status that is neither 1000 nor
                // 1005 returns with no message at all.
                if (this.loginActivity.loginBean != null) {
                    if (this.loginActivity.loginBean.status.equals("1000")) {
                        // On success the trimmed account text is kept as the last account, and the
                        // uid from loginBean is stored in UserSettings before the USER.CHANGED
                        // broadcast and the needRefreshUser flag tell other screens.
                        this.loginActivity.accountHelper.setLastAccount(this.loginActivity.accountInput.getText().toString().trim());
                        AppUtils.onUserLogin(this.loginActivity.activity);
                        UserSettings.getInstance(this.loginActivity.activity).setUid(this.loginActivity.loginBean.uid);
                        this.loginActivity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
                        UserCenterFragment.needRefreshUser = true;
                        if (!this.loginActivity.isFromMy) {
                            SynService.requestSync(this.loginActivity.activity, -1);
                        }
                        // This intent becomes the result data, and it gains last_menstrual_date
                        // only when the local data wins.
                        Intent intent = new Intent();
                        // msg.obj is cast to JSONObject, so a sender must attach one or nothing; a
                        // null object or one whose text is empty or "{}" skips the merge and is
                        // only logged.
                        JSONObject object = (JSONObject) msg.obj;
                        if (object != null && !TextUtils.isEmpty(object.toString()) && !"{}".equals(object.toString())) {
                            try {
                                // A reply without last_update_time merges nothing, yet the
                                // activity still finishes with RESULT_OK below.
                                if (object.has("last_update_time")) {
                                    long serverLastUpdateTime = object.getLong("last_update_time");
                                    // The newer of server and local data wins
                                    if (serverLastUpdateTime > this.loginActivity.syncHelper.getLastUpdateTime()) {
                                        // Reached only when the server time is strictly greater,
                                        // e.g. server 5000 against local 4000; equal times such as
                                        // 5000 and 5000 take the local branch.
                                        AppUtils.log("e", "periodsync", "以服务器数据为准");
                                        // Each server field is copied only when its key exists, so
                                        // a reply with just last_menstrual_date keeps the local
                                        // period and cycle lengths.
                                        if (object.has("average_days_of_menstruation")) {
                                            this.loginActivity.syncHelper.setPeriodDays(object.getInt("average_days_of_menstruation"));
                                        }
                                        if (object.has("average_menstrual_cycle")) {
                                            this.loginActivity.syncHelper.setCycleDays(object.getInt("average_menstrual_cycle"));
                                        }
                                        if (object.has("last_menstrual_date")) {
                                            String lastMenstrualDate = object.getString("last_menstrual_date");
                                            this.loginActivity.syncHelper.setLastPeriodDate(lastMenstrualDate);
                                            // Taking a server date clears "addDefaultDate".
                                            // commit() writes synchronously, so the flag is saved
                                            // before the activity finishes.
                                            SharedPreferences.Editor editor = this.loginActivity.getSharedPreferences("mySP", Context.MODE_PRIVATE).edit();
                                            editor.putBoolean("addDefaultDate", false);
                                            editor.commit();
                                        }
                                        this.loginActivity.syncHelper.setLastUpdateTime(System.currentTimeMillis());
                                    } else {
                                        AppUtils.log("e", "periodsync", "以本地数据为准");
                                        // In the local branch the server date is not stored; it
                                        // only travels back to the caller in the result intent.
                                        if (object.has("last_menstrual_date")) {
                                            String lastMenstrualDate = object.getString("last_menstrual_date");
                                            AppUtils.log("e", "periodsync", "last_menstrual_date：" + lastMenstrualDate);
                                            intent.putExtra("last_menstrual_date", lastMenstrualDate);
                                        }
                                        // Callers flagged isFromMc skip the re-upload. Otherwise
                                        // the timestamp is refreshed and the local values are sent
                                        // through uploadMenstrualCycle.
                                        if (!this.loginActivity.isFromMc) {
                                            this.loginActivity.syncHelper.setLastUpdateTime(System.currentTimeMillis());
                                            this.loginActivity.uploadMenstrualCycle(this.loginActivity.syncHelper.getPeriodDays(), this.loginActivity.syncHelper.getCycleDays(), this.loginActivity.syncHelper.getLastPeriodDate());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSONException from any getter stops the merge where it
                                // happened, but execution still falls through to setResult and
                                // finish.
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.log("e", "periodsync", "尚未上传数据");
                        }
                        this.loginActivity.setResult(Activity.RESULT_OK, intent);
                        this.loginActivity.finish();
                        return;
                    } else if (this.loginActivity.loginBean.status.equals("1005")) {
                        this.loginActivity.passwordInput.setText("");
                        this.loginActivity.passwordInput.requestFocus();
                        if (this.loginActivity.loginBean.desc.equals("user-pwd-not-match")) {
                            AppUtils.showToast(this.loginActivity.activity, R.string.password_error);
                            return;
                        } else if ("user-not-exist".equals(this.loginActivity.loginBean.desc)) {
                            AppUtils.showToast(this.loginActivity.activity, R.string.user_not_exist);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    AppUtils.showToast(this.loginActivity.activity, R.string.error2);
                    return;
                }
            // Codes 6 to 9 show or hide the two clear buttons; hiding a button also moves the
            // focus back to its field.
            case 6:
                this.loginActivity.clearAccountButton.setVisibility(View.VISIBLE);
                return;
            case 7:
                this.loginActivity.clearAccountButton.setVisibility(View.INVISIBLE);
                this.loginActivity.accountInput.requestFocus();
                return;
            case 8:
                this.loginActivity.clearPasswordButton.setVisibility(View.VISIBLE);
                return;
            case 9:
                this.loginActivity.clearPasswordButton.setVisibility(View.INVISIBLE);
                this.loginActivity.passwordInput.requestFocus();
                return;
            // Code 1000 is a second success path. It greets userName, announces the user change
            // and requests a sync unless isFromMy is set, then finishes without setting a result
            // or merging period data.
            case 1000:
                AppUtils.showToast(this.loginActivity.activity, this.loginActivity.getString(R.string.loginSuccess) + this.loginActivity.getString(R.string.welcome) + this.loginActivity.userName + this.loginActivity.getString(R.string.comeback_dear));
                this.loginActivity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
                UserCenterFragment.needRefreshUser = true;
                if (!this.loginActivity.isFromMy) {
                    SynService.requestSync(this.loginActivity.activity, -1);
                }
                this.loginActivity.finish();
                return;
            case 1002:
                AppUtils.showToast(this.loginActivity.activity, this.loginActivity.getString(R.string.param_error));
                return;
            case 1005:
                // The dialog object is created once and reused. While it is showing, further 1005
                // messages are ignored, so repeated failures do not stack dialogs.
                if (this.loginActivity.dialog == null || !this.loginActivity.dialog.isShowing()) {
                    if (this.loginActivity.dialog == null) {
                        this.loginActivity.dialog = new TwoButtonDialog(this.loginActivity.activity);
                    }
                    this.loginActivity.dialog.setTitle(this.loginActivity.getResources().getString(R.string.retry));
                    this.loginActivity.dialog.setMessage(this.loginActivity.getResources().getString(R.string.reconnect));
                    // The retry button refills the fields and logs in again with the stored
                    // userName and lastLogin; the cancel button gets a null listener.
                    this.loginActivity.dialog.setPositiveButton(this.loginActivity.getResources().getString(R.string.reTry), new RetryLoginClickListener(this));
                    this.loginActivity.dialog.setNegativeButton(this.loginActivity.getResources().getString(R.string.cancle), null);
                    this.loginActivity.dialog.show();
                    return;
                }
                return;
            case 1006:
                // A fresh progress dialog, which touches outside it cannot dismiss, is built only
                // when none exists or the current one is not showing.
                if (this.loginActivity.progressDialog == null || !this.loginActivity.progressDialog.isShowing()) {
                    this.loginActivity.progressDialog = new ProgressDialog(this.loginActivity.activity);
                    this.loginActivity.progressDialog.setCanceledOnTouchOutside(false);
                    this.loginActivity.progressDialog.setMessage(this.loginActivity.getResources().getString(R.string.login_tip));
                    this.loginActivity.progressDialog.show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
