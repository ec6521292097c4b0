/*
 * Draws a full-width, fixed-height frame centred vertically in the view. onLayout rebuilds
 * captureRect and then calls the registered ActionCallback. onDraw darkens the areas above and
 * below the frame with maskPaint and outlines the frame with borderPaint. setFullScreen picks a
 * translucent or opaque mask, and the constructor picks translucent.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;

public class CaptureView extends View {
    private Paint maskPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Rect outerRect;
    private Rect captureRect;
    private ActionCallback listener;
    private Context context;
    
    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.meili_capture_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        setFullScreen(true);
    }
    
    /**
     * Returns the live instance, which is null before the first layout and replaced on each
     * layout.
     */
    public Rect getCaptureRect() {
        return this.captureRect;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The masks run from the outer top down to the frame top, and from the frame bottom down
        // to the outer bottom.
        Rect topRect = new Rect(outerRect.left, outerRect.top, captureRect.right, captureRect.top);
        Rect bottomRect = new Rect(captureRect.left, captureRect.bottom, outerRect.right, outerRect.bottom);
        canvas.drawRect(topRect, maskPaint);
        canvas.drawRect(bottomRect, maskPaint);
        canvas.drawRect(captureRect, borderPaint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outerRect = new Rect(left, top, right, bottom);
        int w = right - left;
        // x1 is always 0, so the frame spans the full width. With a view 1920 high and h = 800, y1
        // is 560 and the frame is (0, 560, w, 1360).
        int h = Paster.dpToPx(context, 305);
        int x1 = (w - w) / 2;
        int y1 = (bottom - top - h) / 2;
        captureRect = new Rect(x1, y1, x1+w, y1+h);
        // A listener must be registered before the first layout, or this throws
        // NullPointerException.
        listener.onAction();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            break;
        } 
        return super.onTouchEvent(event);
    }
    
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // Alpha 153 of 255 gives about 60% opacity over dark grey. The other branch is opaque
            // black.
            maskPaint.setARGB(153, 26, 26, 26);
        }else {
            maskPaint.setARGB(255, 0, 0, 0);
        }
    }

    public void setOnCaptureRectChangeListener(ActionCallback listener) {
        this.listener = listener;
    }
}
