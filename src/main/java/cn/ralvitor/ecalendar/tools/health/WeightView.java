/*
 * Draws weights as a horizontal line chart with one fixed-width slot per entry. setData stores the
 * list and the scale and resizes the view. onMeasure reports the same width with the parent's
 * height. onDraw clamps each weight into the scale for plotting, writes the resulting x and y into
 * the WeightItem, and strokes one path through the points. It then draws a ringed dot, the
 * unclamped weight in "kg" and the date text for each entry.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

public class WeightView extends View {
    private Paint paint;
    private Path path;
    private int textSize = 16;
    private int bottomMargin = 18;
    private ArrayList<WeightItem> items = new ArrayList();
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    private float padding = 0.0f;
    private float topMargin = 0.0f;
    /**
     * Replaced in the constructor by twice pointOffset. Each entry's slot is then two offsets
     * wide, and its point sits at the slot's center.
     */
    private float pointSpacing = 5.0f;
    private float scaleStep = 0.0f;
    private float pointOffset = 0.0f;
    private int baseValue = 0;
    private int divisionCount = 3;
    private final float density;
    private final int accentColor = getResources().getColor(R.color.color_99ba27);
    private final int labelColor = -4351582;
    private final int dateColor = this.accentColor;
    /**
     * Default scale of 20 to 100, used until setData supplies its own bounds.
     */
    private int minValue = 20;
    private int valueRange = 80;

    /**
     * Splits the height between the margins into divisionCount bands. With height 300 and margins
     * 60, (300 - 120) / 3 = 60.
     */
    private void computeScaleStep() {
        this.scaleStep = (this.viewHeight - ((float) this.topMargin) - ((float) this.bottomMargin)) / ((float) this.divisionCount);
    }

    /**
     * At density 3 this gives text 36, both margins 90, pointOffset 60 and spacing 120.
     */
    public WeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        this.density = getResources().getDisplayMetrics().density;
        this.textSize = (int) (12.0f * this.density);
        this.bottomMargin = (int) (30.0f * this.density);
        this.pointOffset = (float) ((int) (20.0f * this.density));
        this.topMargin = (int) (30.0f * this.density);
        this.pointSpacing = this.pointOffset * 2.0f;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The list is kept by reference, and onDraw writes positions back into its items. param must
     * not be null. maxW must exceed minW because the range divides every point's
     * height.
     */
    public void setData(ArrayList<WeightItem> param, int minW, int maxW) {
        this.minValue = minW;
        this.valueRange = maxW - minW;
        this.items = param;
        // Padding stays 0, so ten entries at density 2 give a width of 10 * 80 = 800.
        this.viewWidth = (float) ((int) (this.padding * 2.0f + ((float) (this.items.size() * this.pointSpacing))));
        // The height comes from the last onMeasure or onDraw, and is 0 before either has run.
        setLayoutParams(new LinearLayout.LayoutParams((int) this.viewWidth, (int) this.viewHeight));
        invalidate();
    }

    public int getViewWidth() {
        return (int) this.viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemCount = this.items.size();
        // Returning before any path is built keeps drawPath from receiving null when the list is
        // empty.
        if (itemCount == 0) {
            super.onDraw(canvas);
            return;
        }
        float hValue;
        WeightItem item;
        // Re-read on every draw, so positions follow the laid-out height rather than the size from
        // setData.
        this.viewHeight = (float) getHeight();
        computeScaleStep();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.GRAY);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setAntiAlias(false);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize((float) this.textSize);
        // Cleared so each draw starts a new path instead of extending the previous frame's.
        this.path = null;
        for (int i = 0; i < itemCount; i++) {
            item = this.items.get(i);
            // Clamp values to the scale for plotting only
            float plotWeight = item.weight;
            // The upper bound is the max passed to setData. With 20 and 80, a weight of 105 is
            // plotted at 100 and 15 at 20.
            if (plotWeight > this.minValue + this.valueRange) {
                // The item keeps its weight, so the label shows the real value.
                plotWeight = this.minValue + this.valueRange;
            } else if (plotWeight < this.minValue) {
                plotWeight = this.minValue;
            }
            // y is the screen y. With height 300, margins 60, min 20 and range 80,
            // weight 100 gives 60 and weight 20 gives 240, above the date labels. Weights under
            // min are plotted at the bottom of the scale.
            item.y = this.topMargin + (this.viewHeight - this.topMargin - this.bottomMargin) * (1.0f - (plotWeight - this.minValue) / this.valueRange);
            // After clamping, y stays between the margins as long as the view is taller than both
            // together. This check only acts on shorter views, where the bottom of the scale can
            // fall above zero.
            if (item.y < 0.0f) {
                item.y = 0.0f;
            }
            // x is stored as an int. The point is drawn pointOffset further right, so index
            // 3 at density 2 sits at 240 + 40 = 280.
            item.x = (int) (this.padding + ((float) (i * this.pointSpacing)));
            // The first entry starts the path and each later one extends it, in list order.
            if (this.path == null) {
                this.path = new Path();
                this.path.moveTo(((float) item.x) + this.pointOffset, item.y);
            } else {
                this.path.lineTo(((float) item.x) + this.pointOffset, item.y);
            }
        }
        this.paint.setStrokeWidth(this.density * 2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.accentColor);
        // The line is stroked before the dots, so each dot covers the line where they meet.
        canvas.drawPath(this.path, this.paint);
        for (int i2 = 0; i2 < itemCount; i2++) {
            item = this.items.get(i2);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.accentColor);
            float hValue2 = item.y;
            float wValue = (float) item.x;
            // A 4dp accent disc with a 2dp white disc on top draws a ring.
            canvas.drawCircle(this.pointOffset + wValue, hValue2, 4.0f * this.density, this.paint);
            this.paint.setColor(Color.WHITE);
            canvas.drawCircle(this.pointOffset + wValue, hValue2, 2.0f * this.density, this.paint);
            this.paint.setColor(this.labelColor);
            // The last entry compares with itself, so its label always stays above its point.
            if (i2 + 1 < itemCount) {
                hValue = this.items.get(i2 + 1).y;
            } else {
                hValue = this.items.get(i2).y;
            }
            // The baseline is 6dp above the point. Flipping adds 22dp, giving 16dp below. At
            // density 2 that is y - 12 or y + 32.
            float labelBaseline = hValue2 - (6.0f * this.density);
            float labelOffset;
            // Move the label below the point when the line goes up to the next point
            if (hValue < hValue2) {
                labelOffset = 22.0f * this.density;
            } else {
                labelOffset = 0.0f;
            }
            canvas.drawText(item.weight + "kg", wValue + this.pointOffset, labelOffset + labelBaseline, this.paint);
            if (this.path == null) {
                this.path = new Path();
                this.path.moveTo(this.pointOffset + wValue, hValue2);
            } else {
                this.path.lineTo(wValue + this.pointOffset, hValue2);
            }
            this.paint.setColor(this.dateColor);
            // The date baseline sits half the spare bottom margin above the bottom, using integer
            // division. At density 2 that is (60 - 24) / 2 = 18.
            canvas.drawText(item.dateText, wValue + this.pointOffset, this.viewHeight - ((float) ((this.bottomMargin - this.textSize) / 2)), this.paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width depends only on the item count, and the height takes the spec size whatever
        // its mode.
        this.viewWidth = (float) ((int) ((this.padding * 2.0f) + ((float) (this.items.size() * this.pointSpacing))));
        this.viewHeight = (float) MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
    }
}
