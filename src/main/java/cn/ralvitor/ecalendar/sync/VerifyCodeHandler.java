/*
 * Applies the what-codes posted for the verification-code screen on the main thread: overlay
 * visibility, toasts, and the paths that close the screen with a result. Case 3001 submits the
 * code in one of three ways by modeType. Cases 10, 4000 and 1000 end the activity with RESULT_OK,
 * and the first two pass phoneNumber back. Registration success (1000) announces the new user,
 * registers push, sets static refresh flags on several screens and uploads the locally stored
 * period settings before finishing.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.manager.PushManager;

class VerifyCodeHandler extends Handler {
    final VerifyCodeActivity verifyCodeActivity;

    VerifyCodeHandler(VerifyCodeActivity verifyCodeActivity) {
        this.verifyCodeActivity = verifyCodeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Codes 4 and 5 show and hide the loading overlay.
            case 4:
                this.verifyCodeActivity.loadingLayout.setVisibility(View.VISIBLE);
                return;
            case 5:
                this.verifyCodeActivity.loadingLayout.setVisibility(View.GONE);
                return;
            case 6:
                // msg.obj must be a String naming the send type. "sms" gets a toast; any other
                // value shows the voice-call dialog, which is built on first use and shown again
                // on later calls.
                String type = (String) msg.obj;
                if (type.equals("sms")) {
                    this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.send_code_put_through));
                    return;
                } else if (this.verifyCodeActivity.voiceCallDialog == null) {
                    this.verifyCodeActivity.voiceCallDialog = new TwoButtonDialog(this.verifyCodeActivity.context);
                    this.verifyCodeActivity.voiceCallDialog.setMessage(this.verifyCodeActivity.getString(R.string.wait_for_answer_phone));
                    this.verifyCodeActivity.voiceCallDialog.setPositiveButton("我知道了", null);
                    this.verifyCodeActivity.voiceCallDialog.show();
                    return;
                } else {
                    this.verifyCodeActivity.voiceCallDialog.show();
                    return;
                }
            // Codes 7 and 9 both hide the overlay; only 9 adds the generic error toast.
            case 7:
                this.verifyCodeActivity.loadingLayout.setVisibility(View.GONE);
                return;
            case 8:
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.errorNet));
                return;
            case 9:
                this.verifyCodeActivity.loadingLayout.setVisibility(View.GONE);
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getResources().getString(R.string.error2));
                return;
            // The result is RESULT_OK, and the caller gets the verified number under "phone". Case
            // 4000 returns the same result.
            case 10:
                Intent data = new Intent();
                data.putExtra("phone", this.verifyCodeActivity.phoneNumber);
                this.verifyCodeActivity.setResult(Activity.RESULT_OK, data);
                this.verifyCodeActivity.finish();
                return;
            // Code 1000 handles a successful registration. setResult runs before the level dialog
            // and finish, so the caller gets RESULT_OK without a data intent.
            case 1000:
                String channelID = new AppInfo(this.verifyCodeActivity.getApplicationContext()).getChannel(this.verifyCodeActivity.getApplicationContext());
                com.e.a.f.a(this.verifyCodeActivity.getApplicationContext(), "user", channelID + "_reg");
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.loginSuccess));
                this.verifyCodeActivity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
                PushManager.getInstance(this.verifyCodeActivity.getApplicationContext()).register();
                UserCenterFragment.needRefreshUser = true;
                ECalendar.needsRefresh = true;
                HomeCalendarFragment.resumeRefreshFlag = true;
                HomeCalendarFragment.healthRefreshFlag = true;
                TabPagerFragment.refreshSquareTab = true;
                this.verifyCodeActivity.setResult(Activity.RESULT_OK);
                // msg.arg1 is passed to LevelDialogs.showFlipDialog along with the register label
                // and false as the last flag.
                LevelDialogs.showFlipDialog(this.verifyCodeActivity, msg.arg1, this.verifyCodeActivity.getString(R.string.level_register), false);
                // The local update time is stamped first, then the period length, cycle length and
                // last period date from appSettings go to uploadMenstrualCycleAsync, and finish()
                // follows that call.
                this.verifyCodeActivity.appSettings.setLastUpdateTime(System.currentTimeMillis());
                this.verifyCodeActivity.uploadMenstrualCycleAsync(this.verifyCodeActivity.appSettings.getPeriodDays(), this.verifyCodeActivity.appSettings.getCycleDays(), this.verifyCodeActivity.appSettings.getLastPeriodDate());
                this.verifyCodeActivity.finish();
                return;
            // Code 1005 shows the userNameExitError toast and leaves the screen open.
            case 1005:
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.userNameExitError));
                return;
            // Dispatches on modeType. Mode 1 binds the number with the code and password, mode 2 resets
            // the password with the code (the password-recovery screen launches with mode 2), and any other value
            // registers the phone number. Inputs are trimmed first.
            case 3001:
                if (this.verifyCodeActivity.modeType == 1) {
                    this.verifyCodeActivity.bindPhoneAsync(this.verifyCodeActivity.codeInput.getText().toString().trim(), this.verifyCodeActivity.phoneNumber, this.verifyCodeActivity.passwordInput.getText().toString().trim());
                    return;
                } else if (this.verifyCodeActivity.modeType == 2) {
                    this.verifyCodeActivity.resetPasswordAsync(this.verifyCodeActivity.phoneNumber, this.verifyCodeActivity.codeInput.getText().toString().trim(), this.verifyCodeActivity.passwordInput.getText().toString().trim());
                    return;
                } else {
                    this.verifyCodeActivity.registerPhoneAsync();
                    return;
                }
            // Codes 3003 and 4001 both report a wrong code with the same toast and keep the screen
            // open.
            case 3003:
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.code_error));
                return;
            case 4000:
                Intent send = new Intent();
                send.putExtra("phone", this.verifyCodeActivity.phoneNumber);
                this.verifyCodeActivity.setResult(Activity.RESULT_OK, send);
                this.verifyCodeActivity.finish();
                return;
            case 4001:
                this.verifyCodeActivity.showToast(this.verifyCodeActivity.getString(R.string.code_error));
                return;
            default:
                return;
        }
    }
}
