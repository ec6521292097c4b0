/*
 * Fetches share credits keyed by ShareDialog.threadId and ShareDialog.contentType on a worker
 * thread. It posts what 1004, with the count in arg1, so the handler picks the other toast text.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

import android.os.Message;

import cn.ralvitor.ecalendar.net.ShareCreditsApi;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class WeixinShareThread extends Thread {
	final WXEntryActivity activity;

	WeixinShareThread(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		int credits = new ShareCreditsApi(activity.getApplicationContext()).fetchShareCredits(ShareDialog.threadId,  "WEIXIN", ShareDialog.contentType);
		Message msg = activity.resultHandler.obtainMessage();
		msg.what = 1004;
		msg.arg1 = credits;
		activity.resultHandler.sendMessage(msg);
	}
}
