package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.AppSettings;

/**
 * Plays sound 1024 after a pull refresh, but only when the refresh sound setting is enabled.
 */
class DelayedActionRunnable implements Runnable {
	final LoadHandler handler;
	DelayedActionRunnable(final LoadHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		if (AppSettings.getInstance(handler.fragment.getActivity()).isRefreshSoundEnabled()) {
			handler.fragment.tipManager.play(1024);
		}
	}
}
