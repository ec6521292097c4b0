/*
 * Runs after a touch-down delay on a TwoWayView. If touch mode is still 0 it moves to 1, and when
 * the touched child exists and holds no focusable descendant, shows the pressed state and selector
 * on that child. A long-clickable list starts the selector's transition and schedules the
 * long-press check. Otherwise, or when the data has changed, touch mode becomes 2.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PressFeedbackTask implements Runnable {

	final TwoWayView view;

	PressFeedbackTask(TwoWayView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.touchMode == 0) {
			view.touchMode = 1;
			// Child index is motionPosition minus firstPosition, e.g. 15 minus 12 gives child 3.
			final View child = view.getChildAt(view.motionPosition - view.firstPosition);
			if (child != null && !child.hasFocusable()) {
				view.layoutMode = 0;

				if (!view.dataChanged) {
					view.setPressed(true);
					child.setPressed(true);
					view.layoutChildren();
					view.positionSelector(view.motionPosition, child);
					view.refreshDrawableState();
					view.positionSelector(view.motionPosition, child);
					view.refreshDrawableState();

					final boolean longClickable = view.isLongClickable();

					if (view.selector != null) {
						final Drawable d = view.selector.getCurrent();

						if (d != null && d instanceof TransitionDrawable) {
							// The transition runs for the system long-press timeout; without
							// long-click support it is reset.
							if (longClickable) {
								((TransitionDrawable) d).startTransition(ViewConfiguration.getLongPressTimeout());
							} else {
								((TransitionDrawable) d).resetTransition();
							}
						}
					}

					if (longClickable) {
						view.triggerCheckForLongPress();
					} else {
						view.touchMode = 2;
					}
				} else {
					view.touchMode = 2;
				}
			}
		}
	}
}
