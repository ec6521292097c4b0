package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;
import android.view.View;

class TodoEntryActionListener implements View.OnClickListener {
	final TodoEntryView entryView;

	TodoEntryActionListener(TodoEntryView paramTodoEntryView) {
		this.entryView = paramTodoEntryView;
	}

	/**
	 * Posts what=1 with this row as obj; the handler decides what the action does.
	 */
	public void onClick(View paramView) {
		Message localMessage = this.entryView.handler.obtainMessage();
		localMessage.what = 1;
		localMessage.obj = this.entryView;
		this.entryView.handler.sendMessage(localMessage);
	}
}
