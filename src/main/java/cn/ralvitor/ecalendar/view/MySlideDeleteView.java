package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that follows a sideways swipe; swiped past a third of its width it slides out and is
 * removed (performDelete), otherwise it slides back.
 */
public class MySlideDeleteView extends FrameLayout {

    private static final long SLIDE_DURATION = 200L;

    private final Handler handler = new SlideDeleteHandler(this);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public MySlideDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void performDelete() {
        setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startDragIfSideways(ev);
            break;
        }
        return dragging;
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getRawX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (startDragIfSideways(ev)) {
                setTranslationX(ev.getRawX() - downX);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float moved = getTranslationX();
            if (dragging && Math.abs(moved) > getWidth() / 3f) {
                animate().translationX(Math.signum(moved) * getWidth()).setDuration(SLIDE_DURATION);
                handler.sendEmptyMessageDelayed(1, SLIDE_DURATION);
            } else {
                animate().translationX(0).setDuration(SLIDE_DURATION);
            }
            dragging = false;
            break;
        }
        return true;
    }
}
