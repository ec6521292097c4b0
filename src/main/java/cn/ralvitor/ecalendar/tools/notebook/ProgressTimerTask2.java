/*
 * Posts a progress refresh on each timer tick, only while a player exists and has been prepared.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.TimerTask;

class ProgressTimerTask2 extends TimerTask {
	final AudioPlayerFragment2 fragment;

	@Override
	public void run() {
		if (fragment.mediaPlayer != null && fragment.prepared) {
			fragment.progressHandler.sendEmptyMessage(0);
		}
	}

	ProgressTimerTask2(AudioPlayerFragment2 fragment) {
		this.fragment = fragment;
	}
}
