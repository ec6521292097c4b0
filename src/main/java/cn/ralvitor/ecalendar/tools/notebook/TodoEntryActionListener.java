package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;
import android.view.View;

class TodoEntryActionListener implements View.OnClickListener {
	final TodoEntryView entryView;

	TodoEntryActionListener(TodoEntryView entryView) {
		this.entryView = entryView;
	}

	/**
	 * Posts what=1 with this row as obj; the handler decides what the action does.
	 */
	public void onClick(View v) {
		Message message = this.entryView.handler.obtainMessage();
		message.what = 1;
		message.obj = this.entryView;
		this.entryView.handler.sendMessage(message);
	}
}
