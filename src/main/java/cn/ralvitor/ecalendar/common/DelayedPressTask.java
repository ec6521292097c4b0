/*
 * When run, tries a long press on the item under the TwoWayView's recorded motion position. It
 * does this only while WindowFocusTracker reports stable window focus and the data is unchanged.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class DelayedPressTask extends WindowFocusTracker implements Runnable {

	final TwoWayView view;

	DelayedPressTask(TwoWayView view) {
		super(view);
		this.view = view;
	}

	@Override
	public void run() {
		final int position = view.motionPosition;
		// Child index is position minus firstPosition, e.g. motionPosition 12 with firstPosition
		// 10 gives child 2; null when that item is not attached.
		final View child = view.getChildAt(position - view.firstPosition);

		if (child != null) {
			final long longPressId = view.adapter.getItemId(view.motionPosition);

			boolean longClickHandled = false;
			if (hasStableWindowFocus() && !view.dataChanged) {
				longClickHandled = view.performLongPress(child, position, longPressId);
			}

			// A handled long press sets touch mode to -1 and clears both pressed states; otherwise
			// touch mode becomes 2.
			if (longClickHandled) {
				view.touchMode = -1;
				view.setPressed(false);
				child.setPressed(false);
			} else {
				view.touchMode = 2;
			}
		}
	}
}
