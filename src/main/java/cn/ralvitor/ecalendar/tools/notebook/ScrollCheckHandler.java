/*
 * Detects the end of a scroll by sampling the view's offset every 200 ms; when two samples match,
 * the listener receives the final offset.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

class ScrollCheckHandler extends Handler {
	final NotebookScrollerView scrollView;

	@Override
	public void handleMessage(Message msg) {
		int scrollY = scrollView.getScrollY();
		if (scrollY == scrollView.touchState) {
			if (scrollView.refreshListener != null)
				scrollView.refreshListener.onScrollStopped(scrollY);
		} else {
			scrollView.touchState = scrollY;
			scheduleCheck(200L);
		}
	}

	public void scheduleCheck(long delay) {
		// Dropping any pending check first keeps only one poll queued.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}

	ScrollCheckHandler(NotebookScrollerView view) {
		scrollView = view;
	}
}
