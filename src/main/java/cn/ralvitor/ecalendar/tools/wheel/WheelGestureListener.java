/*
 * Turns touch gestures on a WheelView into scrolling. A touch during scrolling stops it, and a
 * drag scrolls by the finger's distance. A fling starts the view's scroller from the current
 * item's pixel position and queues the first scroll message.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only a touch that interrupts scrolling is consumed; otherwise false is returned and the
        // gesture is left to other handling.
        if (wheelView.isScrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.stopScrolling();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        wheelView.scrollPosition = wheelView.currentItem * wheelView.getItemHeight()
                + wheelView.itemOffset;

        // Cyclic wheels get an effectively unbounded range of ±Integer.MAX_VALUE, while other
        // wheels are limited to 0 through item count × item height.
        int maxY = wheelView.isCyclic ? 0x7FFFFFFF : wheelView.adapter.getItemsCount()
                * wheelView.getItemHeight();
        int minY = wheelView.isCyclic ? -maxY : 0;

        // Vertical velocity is halved and its sign inverted, so an upward swipe (negative
        // velocityY) moves the scroll position forward.
        wheelView.scroller.fling(0, wheelView.scrollPosition, 0, (int) -velocityY / 2, 0, 0, minY,
                maxY);
        // Message 0 makes the scroll handler call finishScrolling once the fling ends, instead of
        // justify.
        wheelView.setNextMessage(0);

        return true;
    }

    // Scrolling
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        wheelView.clearScrollState();
        wheelView.scrollBy((int) -distanceY);
        return true;
    }
}
