/*
 * Runs on a plain thread started by ShareHelper. It uploads the share image with the blocking
 * uploadShareImage and stores the returned URL as the bundle's "imageUrl" list. It then calls
 * shareToQzone with a QzoneUiListener. If the upload fails, the result is "" and the list is sent
 * empty.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

class QzoneUploadShareRunnable implements Runnable {
    final ShareHelper shareHelper;
    final Bundle bundle;

    QzoneUploadShareRunnable(ShareHelper shareHelper, Bundle bundle) {
        this.shareHelper = shareHelper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        String imgUrl = this.shareHelper.uploadShareImage();
        ArrayList<String> imgs = new ArrayList();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgs.add(imgUrl);
        }
        this.bundle.putStringArrayList("imageUrl", imgs);
        this.shareHelper.tencent.shareToQzone(this.shareHelper.activity, this.bundle, new QzoneUiListener(this));
    }
}
