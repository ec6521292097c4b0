package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;
import android.view.View;

class TodoInputSubmitListener implements View.OnClickListener {
	final TodoInputView inputView;

	TodoInputSubmitListener(TodoInputView inputView) {
		this.inputView = inputView;
	}

	/**
	 * Posts what=2 with the input view as obj, so the handler can read its text and checked state.
	 */
	public void onClick(View v) {
		Message message = this.inputView.handler.obtainMessage();
		message.what = 2;
		message.obj = this.inputView;
		this.inputView.handler.sendMessage(message);
	}
}
