/*
 * Draws a draggable label: the xiaoNianTuiJian string over a nine-patch background, anchored at a
 * point that onSizeChanged either restores from SettingsManager or places near the bottom-right
 * corner. The constructor derives the background's offsets around that anchor from the density and
 * the measured text width. onDraw, the touch hit test and the drag bounds all share these offsets.
 * A press inside the box that is released within 10 pixels fires the FloatClickListener, longer
 * moves drag the label, and savePosition stores the anchor for the next layout.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;

public class MyFloatView extends View {
    private Context context; 
    private SettingsManager prefs;
    private NinePatch background;
    private float density = 0.0F;
    /**
     * [0] is the summed character width and [1] the text size, both from measureText.
     */
    private int[] textBounds;
    /**
     * Offsets from the anchor to the background box edges; left and top are negative, so the box
     * reaches above and before the text baseline start.
     */
    private float leftOffset;
    private float topOffset;
    private float rightOffset;
    private float bottomOffset;
    /**
     * Anchor of the label, used as the baseline start of the text in onDraw.
     */
    private Point position = new Point();
    /**
     * downX/downY keep the press point for the 10-pixel click and drag slop; lastX/lastY keep the
     * last point a drag step was applied from.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private FloatClickListener clickListener;
    private Paint paint;

    public MyFloatView(Context context) { 
        this(context, null);
    }

    public MyFloatView(Context context, AttributeSet attrs) { 
        super(context, attrs);
        this.context = context; 
        prefs = SettingsManager.getInstance(context);
        density = getResources().getDisplayMetrics().density;
 
		paint=new Paint();
		paint.setColor(Color.WHITE); 
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);
		// Pixel sizes are scaled by density / 1.5, so they equal their written values at density
		// 1.5: text size 15 there, 10 at density 1.0.
		paint.setTextSize(15 * density / 1.5F);
		
        textBounds = measureText(paint, getResources().getString(R.string.xiaoNianTuiJian));
        Bitmap bitmapIn = BitmapFactory.decodeResource(getResources(), R.drawable.home_v5_range_bg);
        background = new NinePatch(bitmapIn, bitmapIn.getNinePatchChunk(), null);
        // At density 1.5 the box spans 40 left of the anchor, 28 above, 17 below, and 10 past the
        // end of the text.
        leftOffset = 0- ( 40 * density / 1.5F);
        topOffset = 0 - ( 28 * density / 1.5F);
        rightOffset = (10 * density / 1.5F) + textBounds[0];
        bottomOffset = 17 * density / 1.5F; 
    }
    /**
     * Returns {sum of per-character widths, text size}; each width is rounded up before adding, so
     * the total is never below the unrounded sum.
     */
    private static int[] measureText(Paint paint, String text) {
		int[] result = new int[2];

		int ascent = (int) paint.getTextSize();
		int count = text.length();
		int textHeight = 0;
		for (int i = 0; i < count; i++) {
			char ch = text.charAt(i);
			float[] widths = new float[1];
			String srt = String.valueOf(ch);
			paint.getTextWidths(srt, widths);
			double width = Math.ceil(widths[0]); 
			textHeight += (int) width;
		}

		result[0] = textHeight;
		result[1] = ascent;
		return result;
	}
    /**
     * Writes both coordinates under the xiaoNianTuiJianX and xiaoNianTuiJianY keys that
     * onSizeChanged reads back.
     */
    public final void savePosition() {
        if (prefs == null) {
            prefs = SettingsManager.getInstance(context);
        }

        prefs.editor.putInt("xiaoNianTuiJianX", position.x);
        prefs.editor.commit();
        prefs.editor.putInt("xiaoNianTuiJianY", position.y);
        prefs.editor.commit();
    }

    public final void setClickListener(FloatClickListener listener) {
        clickListener = listener;
    }
 
    @Override
	public void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
 
		if(canvas==null) return;
 		RectF rectBg=new RectF(
 				position.x + leftOffset,
 				position.y + topOffset,
 				position.x + rightOffset,
 				position.y + bottomOffset);
 		// The background is drawn first so the text lands on top of it.
 		background.draw(canvas, rectBg);
 
		canvas.drawText(getResources().getString(R.string.xiaoNianTuiJian), position.x, position.y, paint);
 		
	}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int x = prefs.preferences.getInt("xiaoNianTuiJianX", 0); 
        int y = prefs.preferences.getInt("xiaoNianTuiJianY", 0); 
       
        // A stored 0,0 counts as no saved position. Default example: density 1.5, text width 60
        // and size 15 in a 720x1280 view give (720-60-15, 1280-15-75) = (645, 1190).
        if (x == 0 && y == 0) {
 			position.set(w - textBounds[0] - ((int) ((15 * density / 1.5F))), 
 					(h - textBounds[1] - ((int) ((75 * density / 1.5F)))));
 	       
        } else {
            position.set(x, y);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            downX = lastX;
            downY = lastY;

            // A press outside the background box returns false, so the view does not take this
            // gesture and receives none of its later events.
            if (lastX - position.x > rightOffset) {
                return false;
            }

            if (lastX - position.x < leftOffset) {
                return false;
            }

            if (lastY - position.y > bottomOffset) {
                return false;
            }

            if (lastY - position.y < topOffset) {
                return false;
            }
        	break;

        case MotionEvent.ACTION_UP:
            int upX = (int) event.getX();
            int upY = (int) event.getY();

            // A release more than 10 pixels from the press point on either axis ends a drag rather
            // than counting as a click.
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10) {
                break;
            }

            if (clickListener != null) {
                clickListener.onClick();
            }
        	break;

        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Dragging starts only beyond the same 10-pixel slop; each step moves the anchor by
            // the change since lastX/lastY.
            if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                // A step that would push any box edge outside the view is refused whole, leaving
                // position and lastX/lastY unchanged. For example, anchor x 645, rightOffset 70
                // and width 720: a +10 step would reach 725 and is dropped.
                if (position.x + x - lastX + leftOffset < 0) {
                    return false;
                }

                if (position.y + y - lastY + topOffset < 0) {
                    return false;
                }

                if (position.x + x - lastX + rightOffset > getWidth()) {
                    return false;
                }

                if (position.y + y - lastY + bottomOffset > getHeight()) {
                    return false;
                }

                position.x += x - lastX;
                position.y += y - lastY;

                lastX = x;
                lastY = y;

                invalidate();
            }
        	break;
        }

        return true;
    }
}
