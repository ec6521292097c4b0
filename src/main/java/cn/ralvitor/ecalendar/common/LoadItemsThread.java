package cn.ralvitor.ecalendar.common;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;

/**
 * Reads the search history, most used first, and hands the texts to the panel's handler as
 * message 1.
 */
class LoadItemsThread extends Thread {
	final DropdownPanel owner;

	LoadItemsThread(DropdownPanel panel) {
		owner = panel;
	}

	public void run() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = CalendarDatabase.getInstance(owner.activity.getApplicationContext()).getSearchHistory();
		if (c != null) {
			while (c.moveToNext()) {
				list.add(c.getString(1));
			}
			c.close();
		}
		owner.handler.obtainMessage(1, list).sendToTarget();
	}
}
