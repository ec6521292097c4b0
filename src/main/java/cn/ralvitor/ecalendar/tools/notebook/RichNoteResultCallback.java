package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ResultCallback;

class RichNoteResultCallback implements ResultCallback {
	final AddRichNoteActivity activity;

	RichNoteResultCallback(AddRichNoteActivity paramAddRichNoteActivity) {
		this.activity = paramAddRichNoteActivity;
	}

	/**
	 * The content is set immediately. The panel is shown via what=13 100 ms later on the handler's
	 * thread.
	 */
	public void onResult(String paramString1, String paramString2) {
		this.activity.resultPanel.setContent(paramString1);
		this.activity.handler.sendEmptyMessageDelayed(13, 100L);
	}
}
