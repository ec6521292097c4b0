package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Three pages side by side (previous, current, next) swiped horizontally. After a swipe the pages
 * rotate so the one shown is again the middle one, and the listener hears setChecked(true) for a
 * swipe to the next page or setChecked(false) for one to the previous page; it then refills the
 * page on the far side.
 */
public class MyFlowView extends ViewGroup {
	/** The neighbour pages still have to be filled once the current one shows. */
	public boolean needLoadNext = true;
	public boolean needLoadPrevious = true;
	private final View[] pages = new View[3];
	private final Scroller scroller;
	private final int touchSlop;
	private CheckableListener listener;
	private float downX;
	private int startScrollX;
	private boolean dragging;
	/** -1 while settling back to the previous page, 1 to the next, 0 to the current one. */
	private int settling;

	public MyFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMyFlowViewListener(CheckableListener listener) {
		this.listener = listener;
	}

	public void setChildViews(View previous, View now, View next) {
		removeAllViews();
		pages[0] = previous;
		pages[1] = now;
		pages[2] = next;
		for (View page : pages) {
			addView(page);
		}
		needLoadNext = true;
		needLoadPrevious = true;
	}

	public View getPreView() {
		return pages[0];
	}

	public View getNowSelectView() {
		return pages[1];
	}

	public View getNextView() {
		return pages[2];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				pages[i].layout(i * width, 0, (i + 1) * width, b - t);
			}
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && scroller.isFinished() && Math.abs(ev.getX() - downX) > touchSlop) {
			startDrag(ev);
		}
		return dragging;
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		downX = ev.getX();
		startScrollX = getScrollX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && scroller.isFinished() && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev);
			}
			if (dragging) {
				scrollTo(Math.max(0, Math.min(2 * getWidth(), startScrollX + (int) (downX - ev.getX()))), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int moved = getScrollX() - getWidth();
				settling = Math.abs(moved) > getWidth() / 4 ? Integer.signum(moved) : 0;
				scroller.startScroll(getScrollX(), 0, (1 + settling) * getWidth() - getScrollX(), 0);
				invalidate();
			}
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else if (settling != 0) {
			boolean toNext = settling > 0;
			settling = 0;
			View old;
			if (toNext) {
				old = pages[0];
				pages[0] = pages[1];
				pages[1] = pages[2];
				pages[2] = old;
			} else {
				old = pages[2];
				pages[2] = pages[1];
				pages[1] = pages[0];
				pages[0] = old;
			}
			onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			if (listener != null) {
				listener.setChecked(toNext);
			}
		}
	}
}
