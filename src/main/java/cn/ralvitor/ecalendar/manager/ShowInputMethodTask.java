/*
 * Timer task that forces the soft keyboard up for one edit text through the application context's
 * InputMethodManager. It does this only while the view still has a parent.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseEditText;

import java.util.TimerTask;

final class ShowInputMethodTask extends TimerTask {

	final BaseEditText editText;

	ShowInputMethodTask(BaseEditText edit) {
		editText = edit;
	}

	/**
	 * Runs on the Timer's own thread, not on the UI thread.
	 */
	@Override
	public void run() {
		// 输入框仍在界面上时才弹出软键盘
		if (editText.getParent() != null) {
			InputMethodManager m = (InputMethodManager) ApplicationManager.appContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both calls use SHOW_FORCED: the first targets this view, and the toggle then changes
			// the keyboard state through the input method service.
			m.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

}
