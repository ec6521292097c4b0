/*
 * Ends a tap on a TwoWayView item. It resets touch mode to -1 and clears the pressed state of list
 * and child, runs the click action only if the data is unchanged, and clears touchModeReset.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class PressedResetTask implements Runnable {

	final TwoWayView view;

	final View child;

	final ItemClickRunner action;

	PressedResetTask(TwoWayView view, View child, ItemClickRunner action) {
		this.view = view;
		this.child = child;
		this.action = action;
	}

	@Override
	public void run() {
		view.touchMode = -1;
		view.setPressed(false);
		child.setPressed(false);
		if (!view.dataChanged) {
			action.run();
		}
		view.touchModeReset = null;
	}

}
