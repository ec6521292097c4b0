/*
 * Advances the shared recording clock on each Timer tick and posts minutes and seconds to
 * timeHandler, since views cannot be changed from the Timer thread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import java.util.TimerTask;

class ChatRecordTimerTask extends TimerTask {
	final ChatVoiceRecordFragment voiceRecordFragment;

	@Override
	public void run() {
		voiceRecordFragment.seconds++;
		// For example, 2:59 ticks over to 3:00.
		if (voiceRecordFragment.seconds >= 60) {
			voiceRecordFragment.seconds = 0;
			voiceRecordFragment.minutes++;
		}
		Message m = new Message();
		m.what = 1;
		m.arg1 = voiceRecordFragment.minutes;
		m.arg2 = voiceRecordFragment.seconds;
		voiceRecordFragment.timeHandler.sendMessage(m);
	}

	ChatRecordTimerTask(ChatVoiceRecordFragment fragment) {
		voiceRecordFragment = fragment;
	}
}
