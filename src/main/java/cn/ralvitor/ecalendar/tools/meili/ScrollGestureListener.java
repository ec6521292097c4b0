package cn.ralvitor.ecalendar.tools.meili;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets MyScrollView take a gesture only when it moves more vertically than horizontally, so
 * sideways swipes stay with its children.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyScrollView scrollView;

    ScrollGestureListener(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
