/*
 * Handles ShareHelper's messages on the thread that created it. Codes 0 and 1 show the Qzone
 * failure or success toast. On success, a positive static shareId also starts QzoneSaveThread,
 * whose reply comes back as 6 with the credit count in arg1 and is shown as a credits toast. Other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ShareResultHandler extends Handler {
    final ShareHelper shareHelper;

    ShareResultHandler(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                AppUtils.showToast(this.shareHelper.activity, this.shareHelper.context.getString(R.string.share_qzone_fail));
                return;
            case 1:
                AppUtils.showToast(this.shareHelper.activity, this.shareHelper.context.getString(R.string.share_qzone_success));
                if (ShareHelper.shareId > 0) {
                    new QzoneSaveThread(this).start();
                    return;
                }
                return;
            case 6:
                AppUtils.showCreditsToast(this.shareHelper.context, message.arg1, this.shareHelper.context.getString(R.string.credit_share_add), true);
                return;
            default:
                return;
        }
    }
}
