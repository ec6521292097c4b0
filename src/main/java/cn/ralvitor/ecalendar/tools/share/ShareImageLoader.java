/*
 * Runs on a worker thread to choose the Qzone share image, uploading it when needed. It stores the
 * image in the same bundle shareToQzone built, then posts a QzoneShareRunnable to the dialog's
 * handler.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class ShareImageLoader implements Runnable {

    final ShareDialog shareDialog;
    final Bundle bundle;

    ShareImageLoader(ShareDialog shareDialog, Bundle bundle) {
        this.shareDialog = shareDialog;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        AppUtils.log("tester--->cover:" + shareDialog.chatCover);
        ArrayList<String> imageUrl = new ArrayList<String>();
        String url = "";
        // A cover starting with "http:" is used directly. Otherwise the upload result is used, or
        // the cached icon path when the upload returns empty.
        if (!TextUtils.isEmpty(shareDialog.chatCover) && shareDialog.chatCover.startsWith("http:")) {
            url = shareDialog.chatCover;
            imageUrl.add(url);
        } else {
            url = shareDialog.uploadShareImage();
            if (!TextUtils.isEmpty(url)) {
                imageUrl.add(url);
            } else {
                imageUrl.add(CachePaths.rootDir + "meiliIcon.jpg");
            }
        }

        // The image goes in as a single-element string list under "imageUrl".
        bundle.putStringArrayList("imageUrl", imageUrl);
        shareDialog.handler.post(new QzoneShareRunnable(this));
    }
}
