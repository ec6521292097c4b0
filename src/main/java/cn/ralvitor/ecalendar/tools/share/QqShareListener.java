/*
 * Receives the QQ SDK's share result and reports it through the dialog's handler. Completion sends
 * message 1, which shows success and may claim credits, and marks QQ as bound. An error sends
 * message 0 and logs the message and code, and a cancel is only logged.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.oauth.BindPrefs;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final QqShareRunnable qqRunnable;

    QqShareListener(QqShareRunnable qqRunnable) {
        this.qqRunnable = qqRunnable;
    }

    @Override
    public void onCancel() {
        AppUtils.log("onCancel===>");
    }

    @Override
    public void onComplete(Object response) {
        qqRunnable.builder.shareDialog.handler.sendEmptyMessage(1);
        BindPrefs.getInstance(qqRunnable.builder.shareDialog.activity).setQqBound(true);
    }

    @Override
    public void onError(UiError error) {
        qqRunnable.builder.shareDialog.handler.sendEmptyMessage(0);
        AppUtils.log("error===>" + error.errorMessage + "---" + error.errorCode);
    }

}
