/*
 * Clears the search history in the shared calendar database off the UI thread, reaching the
 * application context through the listener's panel's activity.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class ClearCacheThread extends Thread {
	final DropdownButtonListener listener;

	ClearCacheThread(DropdownButtonListener buttonListener) {
		super();
		listener = buttonListener;
	}

	public void run() {
		CalendarDatabase.getInstance(listener.owner.activity.getApplicationContext()).clearSearchHistory();
	}
}
