/*
 * Builds the QQ share bundle on a worker thread, because the image may need a network upload. It
 * then posts a QqShareRunnable to the dialog's handler, so the SDK call runs on the handler's
 * thread.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;

class QqShareBuilder implements Runnable {

    final ShareDialog shareDialog;

    QqShareBuilder(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void run() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The topic title is used only when shareType is exactly "TOPIC" and chatTitle is
        // non-empty. Otherwise the default share title string is used.
        if (!TextUtils.isEmpty(shareDialog.shareType)
                && shareDialog.shareType.equals("TOPIC") && !TextUtils.isEmpty(shareDialog.chatTitle)) {
            params.putString("title", shareDialog.chatTitle);
        } else {
            params.putString("title",
                    shareDialog.context.getResources().getString(R.string.sharetltle));
        }
        params.putString("summary", shareDialog.shareText);
        if (TextUtils.isEmpty(shareDialog.shareUrl)) {
            params.putString("targetUrl", "http://share.example");
        } else {
            params.putString("targetUrl", shareDialog.shareUrl);
        }

        String imageUrl = "";
        // Only a cover starting with "http:" is used as-is. Any other cover, including one
        // starting with "https:", is uploaded, and an empty upload result falls back to the cached
        // icon path.
        if (!TextUtils.isEmpty(shareDialog.chatCover)
                && shareDialog.chatCover.startsWith("http:")) {
            imageUrl = shareDialog.chatCover;
        } else {
            imageUrl = shareDialog.uploadShareImage();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = CachePaths.rootDir + "meiliIcon.jpg";
            }
        }
        params.putString("imageUrl", imageUrl);
        params.putInt("cflag", 0);
        shareDialog.handler.post(new QqShareRunnable(this, params));
    }
}
