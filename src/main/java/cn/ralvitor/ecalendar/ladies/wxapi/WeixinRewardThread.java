/*
 * Fetches share credits for ShareHelper.shareId and ShareHelper.appTag on a worker thread. It then
 * posts what 1005, with the credit count in arg1, to the activity's resultHandler, which shows a
 * credit toast.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

import android.os.Message;

import cn.ralvitor.ecalendar.net.ShareCreditsApi;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

class WeixinRewardThread extends Thread{
	final WXEntryActivity activity;
	WeixinRewardThread(WXEntryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		int credits = new ShareCreditsApi(activity.getApplicationContext()).fetchShareCredits(ShareHelper.shareId, "WEIXIN", ShareHelper.appTag);
		Message msg = activity.resultHandler.obtainMessage();
		msg.what = 1005;
		msg.arg1 = credits;
		activity.resultHandler.sendMessage(msg);
	}
}
