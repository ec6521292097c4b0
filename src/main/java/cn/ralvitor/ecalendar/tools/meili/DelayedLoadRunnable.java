package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

/**
 * Plays sound 1024 through trackManager, but only while the refresh sound setting is enabled.
 */
class DelayedLoadRunnable implements Runnable {
	@Override
	public void run() {
		if(AppSettings
				.getInstance(handler.fragment.activity).isRefreshSoundEnabled())
			handler.fragment.trackManager.play(1024);
	}
	HotThreadHandler handler;
	DelayedLoadRunnable(HotThreadHandler handler){
		this.handler = handler;
	}
};
