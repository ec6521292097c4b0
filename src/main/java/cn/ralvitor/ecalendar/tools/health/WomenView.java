/*
 * Draws a bar chart that grows sideways, with a width that follows the entry count. setData stores
 * the list and resizes the view's LayoutParams, and onMeasure reports the same width with the
 * parent's height. onDraw places each entry in a slot three bar widths wide, using the current
 * height. Values map linearly from the bottom padding up to the top margin, where maxValue is
 * reached.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

/**
 * Bar chart with two bars per entry, continueDays then cycleDays, side by side. The entry's label
 * sits under the pair. Bar heights scale against maxValue.
 */
public class WomenView extends View {
    private Paint paint;
    /**
     * The defaults for textSize and bottomPadding are replaced in the constructor by
     * density-scaled pixel sizes.
     */
    private int textSize = 16;
    private int bottomPadding = 18;
    private Path topPath;
    private Path bottomPath;
    private ArrayList<WomenViewParams> dataList = new ArrayList<WomenViewParams>();

    private float viewWidth = 0;
    private float viewHeight = 0;

    /**
     * Left offset of the first slot; stays 0 in this class.
     */
    private float startX = 0;
    private float topMargin = 0;
    /**
     * Width of one entry's slot, three bar widths: the continueDays bar, the cycleDays bar and a
     * bar-wide gap.
     */
    private float stepX = 10;
    private float stepY = 0;
    private float barWidth = 0;
    private int selectedIndex = 0;

    /**
     * The value drawn at full plot height; larger values reach above topMargin.
     */
    private int maxValue = 60;
    /**
     * Number of equal bands that computeStepY divides the plot height into.
     */
    private int divisions = 3;

    /**
     * colorHigh fills continueDays bars, colorLow fills cycleDays bars, colorValue colours the
     * numbers above the bars, and colorDate colours the entry labels.
     */
    private final int colorHigh = 0xFFFF97B1;
    private final int colorLow = 0xFFB1DB5B;
    private final int colorValue = 0xFFBD99A2;
    private final int colorDate = 0xFFA68D93;

    private final float density;

    public WomenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        density = dm.density;

        // At density 3: text 36 px, bottom padding 90 px, bar 60 px, top margin 90 px and slot 180
        // px.
        textSize = (int) (12 * density);
        bottomPadding = (int) (density * 30);
        barWidth = (int) (density * 20);
        topMargin = (int) (density * 30);
        stepX = barWidth * 3;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * Height of one band between topMargin and the bottom padding, e.g. (300 - 90 - 90) / 3 = 40
     * px; the result is logged together with the layout values.
     */
    private void computeStepY() {
        stepY = (viewHeight - topMargin - bottomPadding) / (float) divisions;
        AppUtils.log("start_x=" + startX + "start_y" + topMargin + "step_y=" + stepY + "step_x=" + stepX);
    }

    public int getViewWidth() {
        return (int) viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty list draws nothing beyond the default View drawing.
        int size = dataList.size();
        if (size == 0) {
            super.onDraw(canvas);
            return;
        }
        // The height is read again on each draw so the bars follow the laid-out size.
        viewHeight = this.getHeight();
        computeStepY();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF888888);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(false);

        // One FILL paint serves bars and centred text alike; only its colour changes per element.
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        topPath = null;
        bottomPath = null;

        RectF rf = new RectF();
        for (int index = 0; index < size; index++) {
            WomenViewParams params = dataList.get(index);
            paint.setColor(colorHigh);
            // Bar top is the bottom line minus the plot height scaled by continueDays / maxValue;
            // e.g. height 300, padding 90, margin 90 and continueDays 6 give 300 - 90 - 120 * 6 /
            // 60 = 198.
            int h1 = (int) (viewHeight - bottomPadding - (viewHeight - bottomPadding - topMargin) * params.continueDays / maxValue);
            // The first bar starts one bar width into slot index, and that slot begins at startX +
            // index * stepX.
            int x1 = (int) (startX + barWidth + index * stepX);
            rf.top = h1;
            rf.left = x1;
            rf.bottom = viewHeight - bottomPadding;
            rf.right = x1 + barWidth;
            canvas.drawRoundRect(rf, 3 * density, 3 * density, paint);
            // drawRoundRect rounds all four corners, so when the bar is taller than the radius a
            // plain rect over its last 3dp squares off the bottom.
            if (rf.height() > 3 * density) {
                canvas.drawRect(x1, viewHeight - bottomPadding - 3 * density, x1 + barWidth, viewHeight - bottomPadding, paint);
            }
            paint.setColor(colorValue);
            // The number is centred 4dp above the bar top.
            canvas.drawText(params.continueDays + "", x1 + barWidth / 2, h1 - 4 * density, paint);

            paint.setColor(colorLow);
            int h2 = (int) (viewHeight - bottomPadding - (viewHeight - bottomPadding - topMargin) * params.cycleDays / maxValue);
            // The second bar sits right after the first and ends one bar width before the next
            // slot.
            int x2 = (int) (startX + barWidth + index * stepX + barWidth);
            rf.top = h2;
            rf.left = x2;
            rf.bottom = viewHeight - bottomPadding;
            rf.right = x2 + barWidth;
            canvas.drawRoundRect(rf, 3 * density, 3 * density, paint);
            if (rf.height() > 3 * density) {
                canvas.drawRect(x2, viewHeight - bottomPadding - 3 * density, x2 + barWidth, viewHeight - bottomPadding, paint);
            }
            paint.setColor(colorValue);
            canvas.drawText(params.cycleDays + "", x2 + barWidth / 2, h2 - 4 * density, paint);

            paint.setColor(colorDate);
            // Label x is the joint between the two bars, so the centred text sits under the pair;
            // baseline y = viewHeight - (bottomPadding - textSize) / 2, e.g. 300 - (90 - 36) / 2 =
            // 273.
            canvas.drawText(params.label, startX + barWidth + index * stepX + barWidth, viewHeight
                    - (bottomPadding - textSize) / 2, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width for n entries is 2 * startX + n slots + 20dp of trailing space, e.g. 5 entries at
        // density 3 give 5 * 180 + 60 = 960 px. The height is the spec size whatever its mode.
        float tempWidth = startX * 2 + dataList.size() * stepX + (int) (20 * density);
        viewWidth = (int) tempWidth;
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);

    }

    /**
     * Keeps a reference to the given list, sets LinearLayout params with the width formula from
     * onMeasure and the last measured height, then asks for a redraw.
     */
    public void setData(ArrayList<WomenViewParams> list) {
        dataList = list;
        viewWidth = (int) (startX * 2 + dataList.size() * stepX + (int) (20 * density));
        LinearLayout.LayoutParams layoutpa = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
        setLayoutParams(layoutpa);
        this.invalidate();
    }

}
