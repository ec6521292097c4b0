package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final TodoActivity todoActivity;

	@Override
	public void run() {
		// Scrolls to the very end. Run it after layout so the end includes newly added rows.
		todoActivity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	ScrollToBottomRunnable(TodoActivity activity) {
		todoActivity = activity;
	}
}
