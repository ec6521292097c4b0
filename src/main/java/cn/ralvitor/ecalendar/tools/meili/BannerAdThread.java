/*
 * When started, runs off the UI thread: fetches ad JSON from the fragment's peacockManager with
 * argument 22, logs it, and sends it to the fragment's uiHandler as message 13 with the JSON as
 * obj.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * 获取帖子页BannerAd请求
 *
 */
class BannerAdThread extends Thread {
	HotThreadFragment fragment;
	BannerAdThread(HotThreadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		super.run();
		String json = fragment.peacockManager.getAdJson(22,"");
		AppUtils.log("dev--->threadBannerAd:" + json);
		Message msg = fragment.uiHandler.obtainMessage();
		msg.obj = json;
		msg.what = 13;
		fragment.uiHandler.sendMessage(msg);
	}
}
