package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.ralvitor.ecalendar.view.SmoothImageView;

/**
 * Full-screen picture that zooms with two fingers (1x to 3x) or a double tap (1x/2x), can be
 * dragged while zoomed, and reports single taps. Zooming scales the whole view, which its pager
 * page clips.
 */
public class PhotoView extends SmoothImageView {

    private static final float MAX_SCALE = 3.0f;

    private PhotoTapCallback tapListener;
    private PhotoScaleCallback zoomListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastRawX;
    private float lastRawY;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScaleX() > 1.0f ? 1.0f : 2.0f, e.getX(), e.getY());
                return true;
            }

        });
    }

    public void setOnViewTapListener(PhotoTapCallback listener) {
        tapListener = listener;
    }

    public void setOnViewZoomListener(PhotoScaleCallback listener) {
        zoomListener = listener;
    }

    /**
     * Zooms around the point (view coordinates) and keeps the view covering its page.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1.0f, Math.min(scale, MAX_SCALE));
        float oldScale = getScaleX();
        // The focus point keeps its place on screen.
        float dx = (focusX - getWidth() / 2f) * (oldScale - scale);
        float dy = (focusY - getHeight() / 2f) * (oldScale - scale);
        setScaleX(scale);
        setScaleY(scale);
        moveBy(dx, dy);
        if (zoomListener != null) {
            zoomListener.onScale(scale);
        }
    }

    private void moveBy(float dx, float dy) {
        float maxX = getWidth() * (getScaleX() - 1) / 2;
        float maxY = getHeight() * (getScaleY() - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public void startExitAnimation() {
        zoomTo(1.0f, getWidth() / 2f, getHeight() / 2f);
        super.startExitAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // One finger drags a zoomed picture; screen coordinates, as the view itself moves.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && getScaleX() > 1.0f) {
            moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
        }
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        // While zoomed in the pager must not take the drag for a page change.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1.0f || event.getPointerCount() > 1);
        }
        return true;
    }
}
