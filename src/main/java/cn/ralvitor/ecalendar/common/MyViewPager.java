/*
 * ViewPager that can be locked, and that decides for each drag whether it or its parent takes the
 * gesture. A drag is claimed for paging only once it is clearly horizontal. Mostly vertical drags,
 * and horizontal drags past the first or last page, are released to the parent. D-pad arrow keys
 * are not handled.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyViewPager extends ViewPager {

    private float downX, downY;

    private boolean canSlide;
    private int touchSlop;
    /**
     * 0 means undecided, 1 vertical, 2 horizontal; it is reset on each down.
     */
    private int gestureDirection = 0;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        canSlide = true;
        // Twice the system touch slop, so small wobbles do not decide the direction.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Returning false leaves the arrow keys unhandled, so they do not page this view.
                return false;

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return false;
        } else {
            int action = ev.getAction();
            float x = ev.getX();
            float y = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // Until the gesture shows otherwise, the parent is barred from taking it.
                    gestureDirection = 0;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int changeX = (int) (x - downX);
                    int changeY = (int) (y - downY);
                    // The direction locks once one axis passes the slop while the other stays
                    // under it; otherwise it is tested again on the next move. With a slop of 16,
                    // dx 30 and dy 5 lock the drag as horizontal.
                    if (gestureDirection == 0) {
                        if (Math.abs(changeX) > touchSlop && Math.abs(changeY) < touchSlop) {
                            gestureDirection = 2;
                        } else if (Math.abs(changeX) < touchSlop && Math.abs(changeY) > touchSlop) {
                            gestureDirection = 1;
                        } else {
                            gestureDirection = 0;
                        }
                    }
                    // A mostly horizontal drag is kept from the parent unless it pulls right on
                    // the first page or left on the last, where there is no page to go to. A
                    // mostly vertical drag is released to the parent.
                    if (Math.abs(changeX) > Math.abs(changeY)) {
                        if ((changeX > 0) && getCurrentItem() == 0) {
                            if (getParent() != null)
                                getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (changeX < 0 && getAdapter() != null
                                && getCurrentItem() == getAdapter().getCount() - 1) {
                            if (getParent() != null)
                                getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            if (getParent() != null)
                                getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Move events take the touch from children only when the drag is locked
                    // horizontal, and they never reach ViewPager's own intercept logic.
                    return gestureDirection == 2;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * When false, onInterceptTouchEvent never takes touches from children.
     */
    public void setIsCanSlide(boolean flag) {
        this.canSlide = flag;
    }

}
