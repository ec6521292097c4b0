/*
 * When run, performs a long press on the selected item of a pressed TwoWayView, but only if the
 * data is unchanged and window focus is stable. If the data has changed it only clears the pressed
 * state.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class LongPressTask extends WindowFocusTracker implements Runnable {

	final TwoWayView view;

	LongPressTask(TwoWayView view) {
		super(view);
		this.view = view;
	}

	@Override
	public void run() {
		if (view.isPressed() && view.selectedPosition >= 0) {
			// Child index is the selected position minus firstPosition, e.g. 7 minus 5 gives child
			// 2.
			int index = view.selectedPosition - view.firstPosition;
			View v = view.getChildAt(index);

			if (!view.dataChanged) {
				boolean handled = false;

				if (hasStableWindowFocus()) {
					handled = view.performLongPress(v, view.selectedPosition, view.selectedRowId);
				}

				// Pressed state is cleared only when a listener handled the long press.
				if (handled) {
					view.setPressed(false);
					v.setPressed(false);
				}
			} else {
				view.setPressed(false);

				if (v != null) {
					v.setPressed(false);
				}
			}
		}
	}

}
