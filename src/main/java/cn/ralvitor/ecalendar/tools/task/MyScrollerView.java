/*
 * Stops this ScrollView from taking over move events while the shared static blockIntercept flag
 * is set, so a child keeps the drag. The flag resets on the next up event.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollerView extends ScrollView {
	/**
	 * The flag is static, so every instance shares it. This class only ever clears it.
	 */
	public static boolean blockIntercept = false;

	public MyScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super runs first on every event, so the ScrollView's own gesture tracking still sees
		// each one, even when its answer is thrown away.
		boolean result = super.onInterceptTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_MOVE && blockIntercept) {
			return false;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				// The flag is cleared only by ACTION_UP. An ACTION_CANCEL leaves it set.
				blockIntercept = false;
			}
			return result;
		}
	}

}
