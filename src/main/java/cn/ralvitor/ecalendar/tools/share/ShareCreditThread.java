/*
 * Claims share credits off the UI thread after a successful share. It uses the static thread id
 * and content type with the fixed "QZONE" label, then sends the returned count to the handler as
 * message 6.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.net.ShareCreditsApi;

class ShareCreditThread extends Thread {
    final ShareHandler shareHandler;

    ShareCreditThread(ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public void run() {
        super.run();
        ShareCreditsApi api = new ShareCreditsApi(shareHandler.shareDialog.activity);
        int credits = api.fetchShareCredits(ShareDialog.threadId, "QZONE", ShareDialog.contentType);
        Message msg = shareHandler.shareDialog.handler.obtainMessage();
        msg.what = 6;
        msg.arg1 = credits;
        shareHandler.shareDialog.handler.sendMessage(msg);
    }
}
