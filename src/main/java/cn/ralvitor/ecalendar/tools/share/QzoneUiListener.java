/*
 * Turns the Tencent SDK's Qzone share result into ShareHelper handler messages. Completion marks
 * the other account as bound in BindPrefs and posts 1. An error posts 0 and logs the message and
 * code. Cancel is only logged, so no toast appears.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneUiListener implements IUiListener {
    final QzoneUploadShareRunnable runnable;

    QzoneUiListener(QzoneUploadShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCancel() {
        AppUtils.log("onCancel===>");
    }

    @Override
    public void onComplete(Object response) {
        BindPrefs.getInstance(this.runnable.shareHelper.activity).setOtherBound(true);
        this.runnable.shareHelper.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(UiError e) {
        this.runnable.shareHelper.handler.sendEmptyMessage(0);
        AppUtils.log("error===>" + e.errorMessage + "---" + e.errorCode);
    }
}
