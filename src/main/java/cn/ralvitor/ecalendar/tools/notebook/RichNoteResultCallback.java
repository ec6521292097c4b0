/*
 * Puts the result key into resultPanel, then posts message 13 after 100 ms so the handler shows
 * the panel.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ResultCallback;

class RichNoteResultCallback implements ResultCallback {
	final AddRichNoteActivity activity;

	RichNoteResultCallback(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	public void onResult(String key, String targetFile) {
		this.activity.resultPanel.setContent(key);
		this.activity.handler.sendEmptyMessageDelayed(13, 100L);
	}
}
