/*
 * Sends handler message 1022 on each resize, with arg1 set to 1 when height grew by at least
 * threshold, and 2 otherwise.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.os.Message;

// Keyboard resize listener implementation
class KeyboardResizeListener implements
		cn.ralvitor.ecalendar.tools.task.util.ResizeListener {
	final ForumFragment fragment;
	final int threshold;

	KeyboardResizeListener(ForumFragment fragmentIn, int thresholdIn) {
		fragment = fragmentIn;
		threshold = thresholdIn;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		int state;

		// With threshold 200 and oldh 800: h 1100 gives state 1, while h 900 or h 600 gives 2.
		if (h < oldh || h - oldh < threshold) {
			state = 2;
		} else {
			state = 1;
		}

		Message msg = new Message();
		msg.what = 1022;
		msg.arg1 = state;
		fragment.handler.sendMessage(msg);
	}
}
