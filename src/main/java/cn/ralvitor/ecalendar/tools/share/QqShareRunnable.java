/*
 * QqShareBuilder posts this to the dialog's handler, so the QQ SDK share call runs on the
 * handler's thread with the prepared bundle and a QqShareListener for the result.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Bundle;

class QqShareRunnable implements Runnable {

    final QqShareBuilder builder;
    final Bundle bundle;

    QqShareRunnable(QqShareBuilder builder, Bundle bundle) {
        this.builder = builder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        builder.shareDialog.tencent.shareToQQ(builder.shareDialog.activity,
                bundle, new QqShareListener(this));
    }
}
