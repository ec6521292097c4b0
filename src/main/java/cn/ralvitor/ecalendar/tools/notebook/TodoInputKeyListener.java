package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

class TodoInputKeyListener implements View.OnKeyListener {
	final TodoInputView inputView;

	TodoInputKeyListener(TodoInputView inputView) {
		this.inputView = inputView;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter on ACTION_UP posts, so one Enter press posts what=0 once. Returning
		// true consumes that event; other keys and the key-down pass through.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			Message message = this.inputView.handler.obtainMessage();
			message.what = 0;
			message.obj = this.inputView;
			this.inputView.handler.sendMessage(message);
			return true;
		}
		return false;
	}
}
