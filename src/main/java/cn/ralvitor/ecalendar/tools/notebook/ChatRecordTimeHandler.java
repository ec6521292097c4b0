/*
 * Draws the recording clock on the handler's thread from a message whose arg1 holds minutes and
 * arg2 seconds, each padded to two digits.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

class ChatRecordTimeHandler extends Handler {
	final ChatVoiceRecordFragment voiceRecordFragment;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		voiceRecordFragment.timeText.setText(voiceRecordFragment
				.formatTwoDigits(msg.arg1) + ":"
				+ voiceRecordFragment.formatTwoDigits(msg.arg2));
	}

	ChatRecordTimeHandler(ChatVoiceRecordFragment fragment) {
		voiceRecordFragment = fragment;
	}
}
