/*
 * Infers soft keyboard visibility from its own bottom edge across layout passes. It keeps the
 * largest bottom seen so far and reports a state code to the listener whenever a pass comes out
 * shorter than that maximum, or comes back to it after shrinking. The listener has to be set
 * before the first layout to receive the first-pass code.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {
	private KeyboardStateListener kbdStateListener;
	private int maxBottom;
	private boolean keyboardShown;
	private boolean laidOut;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			laidOut = true;
			// The first pass seeds the maximum, so the shrink test below cannot fire on it.
			maxBottom = b;
			// -1: first layout pass
			if (kbdStateListener != null)
				kbdStateListener.onKeyboardStateChanged(-1);
		} else
			maxBottom = maxBottom < b ? b : maxBottom;
		// For example, with maxBottom at 1800 and b at 1100 this fires. It fires again on every
		// further pass that is still short.
		if (laidOut && maxBottom > b) {
			keyboardShown = true;
			// -3: layout shrank, keyboard shown
			if (kbdStateListener != null)
				kbdStateListener.onKeyboardStateChanged(-3);
		}
		// keyboardShown makes the restored code fire once per shrink, not on every full-height
		// pass.
		if (laidOut && keyboardShown && maxBottom == b) {
			keyboardShown = false;
			// -2: layout restored, keyboard hidden
			if (kbdStateListener != null)
				kbdStateListener.onKeyboardStateChanged(-2);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnkbdStateListener(KeyboardStateListener kbdStateListener) {
		this.kbdStateListener = kbdStateListener;
	}
}
