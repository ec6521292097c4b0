package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

class TodoInputKeyListener implements View.OnKeyListener {
	final TodoInputView inputView;

	TodoInputKeyListener(TodoInputView paramTodoInputView) {
		this.inputView = paramTodoInputView;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
		// 66 is KEYCODE_ENTER and 1 is ACTION_UP, so one Enter press posts what=0 once. Returning
		// true consumes that event; other keys and the key-down pass through.
		if ((paramInt == 66) && (paramKeyEvent.getAction() == 1)) {
			Message message = this.inputView.handler.obtainMessage();
			message.what = 0;
			message.obj = this.inputView;
			this.inputView.handler.sendMessage(message);
			return true;
		}
		return false;
	}
}
