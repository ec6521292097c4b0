/*
 * Reports a Qzone share result through the dialog's handler. Completion calls setOtherBound(true)
 * in BindPrefs and sends message 1, which shows success and may claim credits. An error sends
 * message 0 and logs the SDK's message and code, and a cancel is only logged.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {

    final QzoneShareRunnable qzoneRunnable;

    QzoneShareListener(QzoneShareRunnable qzoneRunnable) {
        this.qzoneRunnable = qzoneRunnable;
    }

    @Override
    public void onCancel() {
        AppUtils.log("onCancel===>");
    }

    @Override
    public void onComplete(Object response) {
        BindPrefs.getInstance(qzoneRunnable.imageLoader.shareDialog.activity).setOtherBound(true);
        qzoneRunnable.imageLoader.shareDialog.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(UiError error) {
        qzoneRunnable.imageLoader.shareDialog.handler.sendEmptyMessage(0);
        AppUtils.log("error===>" + error.errorMessage + "---" + error.errorCode);
    }

}
