/*
 * Runs after a successful share. On a worker thread it fetches credits for the activity's threadId
 * and contentType, using "TX_WB" when platform is "TENCENT" and "SINA_WB" for any other platform.
 * It stores the count in credits and posts message 11, which closes the dialog and finishes the
 * activity.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.net.ShareCreditsApi;

class WeiboShareThread extends Thread {
    final ShareToSnsHandler handler;

    WeiboShareThread(ShareToSnsHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        ShareCreditsApi shareCreditsApi = new ShareCreditsApi(this.handler.activity.getApplicationContext());
        if (this.handler.activity.platform.equals("TENCENT")) {
            this.handler.activity.credits = shareCreditsApi.fetchShareCredits(this.handler.activity.threadId, "TX_WB", this.handler.activity.contentType);
        } else {
            this.handler.activity.credits = shareCreditsApi.fetchShareCredits(this.handler.activity.threadId, "SINA_WB", this.handler.activity.contentType);
        }
        this.handler.activity.handler.sendEmptyMessage(11);
    }
}
