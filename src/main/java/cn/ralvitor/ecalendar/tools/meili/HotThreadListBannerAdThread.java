/*
 * Fetches ad content for id 23 off the UI thread and posts the raw string to the fragment's
 * handler as message 13, where it is parsed into campaigns.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class HotThreadListBannerAdThread extends Thread {

	final HotThreadListFragment owner;

	HotThreadListBannerAdThread(HotThreadListFragment fragment) {
		super();
		owner = fragment;
	}

	public void run() {
		super.run();
		String bannerAd = owner.peacockManager.getAdContent(23,"");
		AppUtils.log("tester--->threadBannerAd:"+bannerAd);
		Message msg = owner.handler.obtainMessage();
		msg.obj = bannerAd;
		msg.what = 13;
		owner.handler.sendMessage(msg);
	}
}
