package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Wraps an activity's content so a swipe to the right slides it away. A swipe that starts in the
 * left 1/scale of the width and is let go past a third of the width slides the content out and
 * then fires the callback (the activity closes); a shorter one slides back.
 */
public class MyGestureView extends FrameLayout {
    VoidCallback callback;
    ScrollStateListener scrollStateListener;
    private final Scroller scroller;
    private final GestureHandler handler = new GestureHandler(this);
    private final int touchSlop;
    private int scale = 1;
    private boolean gestureEnabled = true;
    private boolean dragging = false;
    private boolean closing = false;
    private float downX;
    private float downY;

    public MyGestureView(Context context) {
        super(context);
        scroller = new Scroller(context, new EaseOutInterpolator(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMyGestureViewChanged(VoidCallback callback) {
        this.callback = callback;
    }

    public void setContentChild(View child) {
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAsGestureViewScale(int scale) {
        this.scale = scale;
    }

    public void setGestureViewEnable(boolean enable) {
        gestureEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                if (gestureEnabled && !closing && downX < getWidth() / scale && dx > touchSlop && dx > 2 * dy) {
                    dragging = true;
                    if (scrollStateListener != null) {
                        scrollStateListener.onScrollStateChanged(true);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (scrollStateListener != null) {
                        scrollStateListener.onScrollStateChanged(false);
                    }
                    int x = getScrollX();
                    if (-x > getWidth() / 3) {
                        closing = true;
                        scroller.startScroll(x, 0, -getWidth() - x, 0, 300);
                    } else {
                        scroller.startScroll(x, 0, -x, 0, 300);
                    }
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (closing) {
            closing = false;
            handler.sendMessage(handler.obtainMessage(100, 1, 0));
        }
    }
}
