/*
 * HotThreadListHandler posts this 300 ms after a successful pull-to-refresh; it holds the handler
 * only to reach the fragment and its settings.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

class LoadAdRunnable implements Runnable {

	final HotThreadListHandler owner;

	LoadAdRunnable(HotThreadListHandler handler) {
		owner = handler;
	}

	/**
	 * Sound 1024 plays only when isRefreshSoundEnabled() is true.
	 */
	public void run() {
		if (AppSettings.getInstance(owner.owner.activity).isRefreshSoundEnabled()) {
			owner.owner.statisticsManager.play(1024);
		}
	}
}
