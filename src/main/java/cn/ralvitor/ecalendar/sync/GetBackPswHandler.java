/*
 * Turns the what-codes posted during password recovery into screen changes on the main thread.
 * SendResetSmsThread posts 4 before its request, then one outcome code (6, 7, 1005 or 9), then 5
 * from its finally block, so the overlay shown by 4 is hidden again after the outcome is handled.
 * Before any outcome the worker stores the reply's desc in the activity's email field, and case
 * 1005 reads it to pick the toast. The loginType field chooses between an email branch (0) and a
 * phone branch that opens VerifyCodeActivity in mode 2 with request code 100.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class GetBackPswHandler extends Handler {
    final GetBackPswActivity getBackPswActivity;

    GetBackPswHandler(GetBackPswActivity getBackPswActivity) {
        this.getBackPswActivity = getBackPswActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive once finish() has begun are dropped, so no dialog or toast is built
        // on a closing activity.
        if (!this.getBackPswActivity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    // Each 0 puts a new ProgressDialog into the field; cases 2 and 1005 cancel
                    // whichever dialog the field holds at that time.
                    this.getBackPswActivity.progressDialog = new ProgressDialog(this.getBackPswActivity);
                    this.getBackPswActivity.progressDialog.setMessage(this.getBackPswActivity.getResources().getString(R.string.getting));
                    this.getBackPswActivity.progressDialog.show();
                    return;
                // The dialog is cancelled only if it exists and is showing, so a 2 without an
                // earlier 0 just shows the generic error toast.
                case 2:
                    if (this.getBackPswActivity.progressDialog != null && this.getBackPswActivity.progressDialog.isShowing()) {
                        this.getBackPswActivity.progressDialog.cancel();
                    }
                    this.getBackPswActivity.showToast(this.getBackPswActivity.getResources().getString(R.string.error2));
                    return;
                case 4:
                    this.getBackPswActivity.layout.setVisibility(View.VISIBLE);
                    return;
                case 5:
                    this.getBackPswActivity.layout.setVisibility(View.GONE);
                    return;
                // Code 6 follows server status 1000. With loginType 0 only a toast is shown; any
                // other loginType opens the code screen for the trimmed input with succesful set
                // to true.
                case 6:
                    if (this.getBackPswActivity.loginType == 0) {
                        this.getBackPswActivity.showToast(this.getBackPswActivity.getString(R.string.mail_sended));
                        return;
                    }
                    Intent intent = new Intent(this.getBackPswActivity, VerifyCodeActivity.class);
                    intent.putExtra("phone_num", this.getBackPswActivity.emailInput.getText().toString().trim());
                    intent.putExtra("succesful", true);
                    intent.putExtra("mode_type", 2);
                    this.getBackPswActivity.startActivityForResult(intent, 100);
                    this.getBackPswActivity.showToast(this.getBackPswActivity.getString(R.string.send_code_put_through));
                    return;
                // Code 7 follows an empty reply or a status other than 1000 and 1005. In the phone
                // branch the code screen still opens, but with succesful set to false and a
                // different toast.
                case 7:
                    if (this.getBackPswActivity.loginType == 0) {
                        AppUtils.showToast(this.getBackPswActivity, this.getBackPswActivity.getString(R.string.mail_send_error));
                        return;
                    }
                    intent = new Intent(this.getBackPswActivity, VerifyCodeActivity.class);
                    intent.putExtra("phone_num", this.getBackPswActivity.emailInput.getText().toString().trim());
                    intent.putExtra("succesful", false);
                    intent.putExtra("mode_type", 2);
                    this.getBackPswActivity.startActivityForResult(intent, 100);
                    this.getBackPswActivity.showToast(this.getBackPswActivity.getString(R.string.sending_code));
                    return;
                case 8:
                    this.getBackPswActivity.showToast(this.getBackPswActivity.getString(R.string.errorNet));
                    return;
                // Code 9 follows a JSONException in the worker, including a reply without desc; it
                // hides the overlay itself, and the worker's 5 arrives after it anyway.
                case 9:
                    this.getBackPswActivity.layout.setVisibility(View.GONE);
                    this.getBackPswActivity.showToast(this.getBackPswActivity.getString(R.string.error2));
                    return;
                case 1005:
                    if (this.getBackPswActivity.progressDialog != null && this.getBackPswActivity.progressDialog.isShowing()) {
                        this.getBackPswActivity.progressDialog.cancel();
                    }
                    // The desc copied into email picks the message: "none-bind", "un-match" and
                    // "no-user" each have their own toast, and any other text gets the generic
                    // send-failure toast.
                    if (this.getBackPswActivity.email.equals("none-bind")) {
                        this.getBackPswActivity.showToast(this.getBackPswActivity.getResources().getString(R.string.none_bind));
                        return;
                    } else if (this.getBackPswActivity.email.equals("un-match")) {
                        this.getBackPswActivity.showToast(this.getBackPswActivity.getResources().getString(R.string.un_match));
                        return;
                    } else if (this.getBackPswActivity.email.equals("no-user")) {
                        this.getBackPswActivity.showToast(this.getBackPswActivity.getResources().getString(R.string.no_user));
                        return;
                    } else {
                        this.getBackPswActivity.showToast(this.getBackPswActivity.getResources().getString(R.string.send_fail));
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
