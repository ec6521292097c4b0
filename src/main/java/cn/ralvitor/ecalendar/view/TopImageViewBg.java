/*
 * Draws one translucent filled circle, centered in the view, on top of the image content.
 * setDataAndReDraw takes the cycle type from a CnDayBean. That type picks the circle's scale
 * factor and, in each onDraw through applyColors, its fill color. setRadius gives the base radius
 * that the scale multiplies.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CnDayBean;

public class TopImageViewBg extends ImageView {

    private Context context;

    private int radius;

    private int fontSize = 14;

    private Paint paint;

    private int offsetX;
    private int offsetY;
    private int primaryColor;
    private int secondaryColor;

    private float scale = 1;
    private int cycleType = 0;
    private int periodForecast = 0;

    /**
     * Fraction of full opacity for the circle: 255 * 0.25 = 63.75, which the int cast turns into
     * paint alpha 63.
     */
    private float alpha = 0.25f;// 透明度

    public TopImageViewBg(Context context) {
        super(context);

        this.context = context;
        paint = new Paint();
        resetState();


        primaryColor = Color.rgb(78, 204, 179);
        secondaryColor = 0xffffffff;
    }

    public TopImageViewBg(Context context, int dx, int dy) {
        super(context);
        this.context = context;
        this.offsetX = dx;
        this.offsetY = dy;
        paint = new Paint();
        resetState();

        primaryColor = Color.rgb(78, 204, 179);
        secondaryColor = 0xffffffff;
    }

    public TopImageViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // resetState also creates the Paint, which this constructor does not do on its own.
        resetState();

        primaryColor = Color.rgb(78, 204, 179);
        secondaryColor = 0xffffffff;
    }

    /**
     * Maps cycle types 0 to 3 onto scale factors 1.7, 1.6, 1.9 and 1.8; any other type keeps 1.
     */
    private float getScaleByTpe(int type) {
        float returnStr = 1f;
        if (type == 0) {
            returnStr = 1.7f;
        } else if (type == 1) {
            returnStr = 1.6f;
        } else if (type == 2) {
            returnStr = 1.9f;
        } else if (type == 3) {
            returnStr = 1.8f;
        }
        return returnStr;
    }

    /**
     * Restores scale 1 and alpha 0.25 and replaces the Paint, so any settings made on the old
     * Paint are dropped.
     */
    private void resetState() {

        scale = 1;

        alpha = 0.25f;
        paint = new Paint();
    }

    /**
     * Runs on every draw. Types outside 0 to 3 keep the primary color set last, which at first is
     * the constructor's; only type 0 changes the secondary color away from white.
     */
    public void applyColors() {
        secondaryColor = 0xffffffff;
        switch (cycleType) {
            case 0:
                primaryColor = Color.rgb(242, 242, 242);// 白色
                secondaryColor = Color.rgb(122, 125, 128);
                break;
            case 1:
                primaryColor = Color.rgb(255, 93, 93);// 红色
                break;
            case 2:
                primaryColor = Color.rgb(142, 189, 47);// 绿色
                break;
            case 3:
                primaryColor = Color.rgb(78, 204, 179);// 蓝色
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        applyColors();
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        canvas.scale(1.0f, 1.0f);

        // The save count is read before save, so restoreToCount undoes this save along with
        // anything pushed after it.
        int count = canvas.getSaveCount();
        canvas.save();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(primaryColor);
        paint.setAlpha((int) (255 * alpha));
        // Integer division centers the circle on whole pixels. For example, radius 40 with type 2
        // gives a radius of 40 * 1.9 = 76 px.
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius * scale, paint);

        canvas.restoreToCount(count);

    }

    public void setDataAndReDraw(CnDayBean cnDayBean) {

        // A null bean leaves type, scale and color unchanged and skips the redraw.
        if (cnDayBean != null) {
            cycleType = cnDayBean.woman_cycle_type;
            periodForecast = cnDayBean.yuejingyuce;
            scale = getScaleByTpe(cycleType);
            invalidate();
        }

    }

    /**
     * Neither setter calls invalidate, so the new value shows on the next draw; setDataAndReDraw
     * later replaces any scale set here.
     */
    public void setRadius(int _radius) {
        radius = _radius;
    }

    public void setScale(float val) {
        scale = val;
    }

}
