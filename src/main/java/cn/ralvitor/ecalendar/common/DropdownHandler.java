/*
 * Handles messages on the looper of the thread that built the panel; a message with what 1 swaps
 * in its ArrayList of strings, installs a fresh adapter and notifies the callback, and other codes
 * are ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DropdownHandler extends Handler {
	final DropdownPanel owner;

	DropdownHandler(DropdownPanel panel) {
		super();
		owner = panel;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			owner.items = (ArrayList<String>) message.obj;
			owner.listView.setAdapter(new DropdownAdapter(owner));
			owner.listener.onSuccess();
			break;
		}
	}
}
