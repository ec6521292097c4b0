/*
 * ScrollView whose touch handling can be switched off, which passes scroll offset changes to an
 * optional listener and reports drag direction to a second listener. With canScroll false it
 * neither intercepts nor handles touches, so they stay with its children and parent.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.ViewStateCallback;

public class MyScrollView extends ScrollView {

	/**
	 * Read by both touch methods and set through setCanScroll.
	 */
	private boolean canScroll = true;
	private ViewStateCallback mainScrollListener = null;
	/**
	 * 0 means there is no reference point yet; it is reset on up or cancel.
	 */
	float lastY = 0;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private ScrollListener scrollChangedListener = null;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (!canScroll) {
			handled = false;
		} else {
			if (mainScrollListener!=null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				// The first move only records a reference point. After that, each time the finger
				// has moved more than 20px from it, the listener gets 1 for downward and 0 for
				// upward travel, and the reference moves. From y=100, a move to y=125 reports 1
				// and makes 125 the new reference.
				case MotionEvent.ACTION_MOVE:
					if (lastY == 0) {
						lastY = ev.getY();
					} else if (Math.abs(ev.getY() - lastY) > 20) {
						mainScrollListener.onStateChanged(ev.getY() - lastY>0?1:0);
						lastY = ev.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					lastY = 0;
				}
			}
			handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setMainScrollUpDownListener(ViewStateCallback mListener) {
		mainScrollListener = mListener;
	}

	public void setMyScrollViewScrollChanged(ScrollListener l) {
		scrollChangedListener = l;
	}
}
