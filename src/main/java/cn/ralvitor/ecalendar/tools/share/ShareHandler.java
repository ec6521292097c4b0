/*
 * Turns numbered messages from the share threads and SDK listeners into UI work on the handler's
 * looper thread. 0 and 1 show failure and success toasts, 3 and 4 show and cancel a progress
 * dialog, 5 shows the network error, and 6 shows credits earned. A success also starts
 * ShareCreditThread, whose result comes back as message 6, so these codes must match what the
 * senders use. Other codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ShareHandler extends Handler {
    final ShareDialog shareDialog;

    ShareHandler(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(shareDialog.activity, shareDialog.context.getString(R.string.share_failed));
                break;
            case 1:
                AppUtils.showToast(shareDialog.activity, shareDialog.context.getString(R.string.share_success));
                // Credits are claimed only for a positive thread id set through setThreadId.
                if (ShareDialog.threadId > 0) {
                    //领取分享积分
                    new ShareCreditThread(this).start();
                }
                break;
            case 3:
                // The progress dialog is created once and reused by later show and cancel
                // messages.
                if (shareDialog.progressDialog == null) {
                    shareDialog.progressDialog = new ProgressDialog(shareDialog.activity);
                }
                shareDialog.progressDialog.setMessage("我正在初始化微信，亲请稍等~");
                shareDialog.progressDialog.setCanceledOnTouchOutside(true);
                shareDialog.progressDialog.show();
                break;
            case 4:
                if (shareDialog.progressDialog != null && shareDialog.progressDialog.isShowing()) {
                    shareDialog.progressDialog.cancel();
                }
                break;
            case 5:
                AppUtils.showToast(shareDialog.context, shareDialog.context.getString(R.string.network_error));
                break;
            case 6:
                // arg1 carries the credit count fetched by ShareCreditThread.
                AppUtils.showCreditsToast(shareDialog.context, msg.arg1,
                        shareDialog.context.getString(R.string.share_credits_count), false);
                break;
            default:
                break;
        }
    }
}
