/*
 * Runs after a successful Qzone share. On a worker thread it fetches credits for the static
 * shareId and appTag under the "QZONE" key. It returns the count to ShareHelper's handler as
 * message 6, in arg1, which shows the credits toast.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.net.ShareCreditsApi;

class QzoneSaveThread extends Thread {
    final ShareResultHandler handler;

    QzoneSaveThread(ShareResultHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        int credits = new ShareCreditsApi(this.handler.shareHelper.activity).fetchShareCredits(ShareHelper.shareId, "QZONE", ShareHelper.appTag);
        Message msg = this.handler.shareHelper.handler.obtainMessage();
        msg.what = 6;
        msg.arg1 = credits;
        this.handler.shareHelper.handler.sendMessage(msg);
    }
}
