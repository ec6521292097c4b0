/*
 * Handles the clear button: it starts the history-clearing thread and hides the panel at once,
 * without waiting for the thread to finish.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class DropdownButtonListener implements View.OnClickListener {
	final DropdownPanel owner;

	DropdownButtonListener(DropdownPanel panel) {
		owner = panel;
	}

	public void onClick(View view) {
		ClearCacheThread thread = new ClearCacheThread(this);
		thread.start();
		owner.hide();
	}
}
