/*
 * Performs UI work for ShareToSnsActivity on the handler's thread, driven by message codes from
 * the share, delay and login workers. Every message is dropped once isAlive is false. Success (6)
 * with a positive threadId starts WeiboShareThread, which fetches credits and posts 11 to dismiss
 * the progress dialog and finish. Failure (7) only dismisses the dialog, and 9 undoes a scheduled
 * delayed share.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ShareToSnsHandler extends Handler {
    final ShareToSnsActivity activity;

    ShareToSnsHandler(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.isAlive) {
            switch (msg.what) {
                case 1:
                    // One Toast is created lazily and reused, with its text replaced on each
                    // message. obj must be a String.
                    if (this.activity.toast == null) {
                        this.activity.toast = Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    this.activity.toast.setText((String) msg.obj);
                    this.activity.toast.show();
                    break;
                case 2:
                    // Each message 2 creates a new dialog and overwrites progressDialog, so only
                    // the latest one can be cancelled by 7 or 11.
                    this.activity.progressDialog = new ProgressDialog(this.activity);
                    this.activity.progressDialog.setCanceledOnTouchOutside(false);
                    this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.publish_progress));
                    this.activity.progressDialog.show();
                    break;
                case 3333:
                    // Posted by OauthLoginThread after a successful login. It also sets the static
                    // UserCenterFragment.needRefreshUser flag.
                    this.activity.sendBroadcast(new Intent("CN.ETOUCH.USER.CHANGED"));
                    UserCenterFragment.needRefreshUser = true;
                    break;
                case 5:
                    // Puts the activity's content back into the editor and moves the cursor to the
                    // end.
                    this.activity.contentEdit.setText(this.activity.content);
                    this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().toString().length());
                    break;
                case 6:
                    if (this.activity.threadId > 0) {
                        new WeiboShareThread(this).start();
                        return;
                    }
                    return;
                case 7:
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.cancel();
                        return;
                    }
                    return;
                case 8:
                    AppUtils.showToast(this.activity, (String) msg.obj);
                    return;
                case 9:
                    // Posted by DelayShareListener on cancel while isScheduled is set. It resets
                    // the time button label and deletes the stored delayed share only when
                    // recordId is non-empty.
                    AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.xdc_fail));
                    this.activity.timeButton.setText(this.activity.getString(R.string.time));
                    if (!TextUtils.isEmpty(this.activity.recordId)) {
                        this.activity.dbManager.deleteDelayedShare(this.activity.recordId);
                        return;
                    }
                    return;
                case 10:
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.param_error), Toast.LENGTH_SHORT).show();
                    return;
                case 11:
                    // Posted by WeiboShareThread after the credits fetch. The activity finishes
                    // whether or not a dialog was showing.
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.cancel();
                    }
                    this.activity.finish();
                    return;
                default:
                    return;
            }
        }
    }
}
