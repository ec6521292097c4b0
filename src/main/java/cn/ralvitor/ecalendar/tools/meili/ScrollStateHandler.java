/*
 * Polling handler for RulerScrollView: message 1 compares the current scroll offset with the one
 * recorded 50 ms earlier. It snaps to the middle of lastStep when they match, and otherwise
 * records the new offset and polls again.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

class ScrollStateHandler extends Handler {
	final RulerScrollView scrollView;

	ScrollStateHandler(RulerScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int scrollX = scrollView.getScrollX();
			if (scrollX == scrollView.lastScrollX) {
				// 滚动停止后对齐到当前刻度的中间
				scrollView.smoothScrollTo((int) (scrollView.itemWidth * (scrollView.lastStep + 0.5)), 0);
			} else {
				scrollView.lastScrollX = scrollX;
				scrollView.scrollHandler.sendEmptyMessageDelayed(1, 50);
			}
			break;
		}
	}
}
