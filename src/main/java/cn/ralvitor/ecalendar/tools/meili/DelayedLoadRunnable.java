package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

/**
 * Loads trackManager with 1024, but only while the check setting is enabled.
 */
class DelayedLoadRunnable implements Runnable {
	@Override
	public void run() {
		if(AppSettings
				.getInstance(handler.fragment.activity).isCheckEnabled())
			handler.fragment.trackManager.load(1024);
	}
	HotThreadHandler handler;
	DelayedLoadRunnable(HotThreadHandler handler){
		this.handler = handler;
	}
};
