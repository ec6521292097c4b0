/*
 * Draws temperature readings as a horizontal line chart. setData stores the list and the scale
 * bounds and sizes the view to one fixed-width slot per reading. onMeasure reports that same width
 * with whatever height the parent offers. onDraw maps each reading to a point, strokes one path
 * through all points, then draws a ringed dot, a value label and a date label for each reading.
 * onDraw writes the x and y it computes back into the BodytempViewParams objects of the list that
 * was passed in. All sizes are pixels scaled by the screen density read in the constructor.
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
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class BodytempView extends View {
    private Paint paint;
    private Path path;
    private int textSize = 16;
    private int bottomMargin = 18;
    private ArrayList<BodytempViewParams> items = new ArrayList();
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    private float padding = 0.0f;
    private float topMargin = 0.0f;
    /**
     * Replaced in the constructor by twice pointOffset, so each reading gets a slot two offsets
     * wide.
     */
    private float pointSpacing = 5.0f;
    private float scaleStep = 0.0f;
    /**
     * Horizontal shift from a slot's left edge to where its point is drawn. Half of pointSpacing,
     * so each point sits in the middle of its slot.
     */
    private float pointOffset = 0.0f;
    private int baseValue = 0;
    private int divisionCount = 3;
    private final float density;
    private final int accentColor = getResources().getColor(R.color.color_99ba27);
    private final int labelColor = -4351582;
    private final int dateColor = this.accentColor;
    /**
     * Default scale of 35 with a range of 4. It is used only until setData replaces both values.
     */
    private int minValue = 35;
    private int valueRange = 4;

    /**
     * Splits the height between the two margins into divisionCount bands. With height 300 and both
     * margins 60, that gives (300 - 60 - 60) / 3 = 60.
     */
    private void computeScaleStep() {
        this.scaleStep = (this.viewHeight - ((float) this.topMargin) - ((float) this.bottomMargin)) / ((float) this.divisionCount);
    }

    /**
     * At density 2 this gives text 24, both margins 60, pointOffset 40 and spacing 80. The margins
     * and the offset are truncated to whole pixels first.
     */
    public BodytempView(Context context, AttributeSet attrs) {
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
     * The list is held by reference rather than copied. The range is max minus min, so 35 and 40
     * give 5. The view is then resized and redrawn.
     */
    public void setData(ArrayList<BodytempViewParams> param, int minTemp, int maxTemp) {
        this.items = param;
        this.minValue = minTemp;
        this.valueRange = maxTemp - minTemp;
        // Padding stays 0, so the width is count times spacing, truncated. Seven readings at
        // density 2 give 7 * 80 = 560.
        this.viewWidth = (float) ((int) (this.padding * 2.0f + ((float) (this.items.size() * this.pointSpacing))));
        // The height comes from the last onMeasure or onDraw. Before either has run it is 0.
        setLayoutParams(new LinearLayout.LayoutParams((int) this.viewWidth, (int) this.viewHeight));
        invalidate();
    }

    public int getViewWidth() {
        return (int) this.viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppUtils.log("minTemp=" + this.minValue + "VALUE=" + this.valueRange);
        int itemCount = this.items.size();
        // With no readings no path is built, so returning here keeps drawPath from getting a null
        // path.
        if (itemCount == 0) {
            super.onDraw(canvas);
            return;
        }
        BodytempViewParams item;
        float hValue;
        // The height is re-read from the laid-out view on every draw, so y follows the real size
        // rather than the size from setData.
        this.viewHeight = (float) getHeight();
        computeScaleStep();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.GRAY);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setAntiAlias(false);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setStyle(Paint.Style.FILL);
        // These are the text settings shared by both labels: centered on the point's x at
        // textSize.
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize((float) this.textSize);
        // Reset so each draw builds a new path instead of extending the previous frame's path.
        this.path = null;
        for (int index = 0; index < itemCount; index++) {
            item = this.items.get(index);
            // Screen y for temp, taken as the reading. With height 300 and both margins 60,
            // a value of max gives 60 and a value of min gives 60 + 180 = 240, the top of the
            // bottom margin. Only values that would land above the view are clamped to 0. Values
            // under min fall below that line.
            item.y = this.topMargin + (this.viewHeight - this.topMargin - this.bottomMargin) * (1.0f - (item.temp - this.minValue) / this.valueRange);
            if (item.y < 0.0f) {
                item.y = 0.0f;
            }
            // x is stored as an int. The point is drawn pointOffset further
            // right, so index 2 at density 2 sits at 160 + 40 = 200.
            item.x = (int) (this.padding + ((float) (index * this.pointSpacing)));
            // The first reading starts the path and every later one extends it. The result is one
            // polyline in list order.
            if (this.path == null) {
                this.path = new Path();
                this.path.moveTo(((float) item.x) + this.pointOffset, item.y);
            } else {
                this.path.lineTo(((float) item.x) + this.pointOffset, item.y);
            }
        }
        // The line is stroked before any dot is drawn, so the dots cover it.
        this.paint.setStrokeWidth(this.density * 2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.accentColor);
        canvas.drawPath(this.path, this.paint);
        for (int index = 0; index < itemCount; index++) {
            float graphTopLabelHeight;
            item = this.items.get(index);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.accentColor);
            float hValue2 = item.y;
            float wValue = (float) item.x;
            // A 4dp accent disc under a 2dp white disc leaves a ring around a hollow center.
            canvas.drawCircle(this.pointOffset + wValue, hValue2, 4.0f * this.density, this.paint);
            this.paint.setColor(Color.WHITE);
            canvas.drawCircle(this.pointOffset + wValue, hValue2, 2.0f * this.density, this.paint);
            this.paint.setColor(this.labelColor);
            // The last reading compares with itself, so its label always stays above the point.
            if (index + 1 < itemCount) {
                hValue = this.items.get(index + 1).y;
            } else {
                hValue = this.items.get(index).y;
            }
            // The baseline is 6dp above the point. Flipping adds 22dp, so the label ends up 16dp
            // below. At density 2 that is y - 12 or y + 32.
            float labelBaseline = hValue2 - (6.0f * this.density);
            // Move the label below the point when the line goes up to the next point
            if (hValue < hValue2) {
                graphTopLabelHeight = 22.0f * this.density;
            } else {
                graphTopLabelHeight = 0.0f;
            }
            canvas.drawText(item.temp + "°C", wValue + this.pointOffset, graphTopLabelHeight + labelBaseline, this.paint);
            if (this.path == null) {
                this.path = new Path();
                this.path.moveTo(this.pointOffset + wValue, hValue2);
            } else {
                this.path.lineTo(wValue + this.pointOffset, hValue2);
            }
            this.paint.setColor(this.dateColor);
            // Integer math puts the date baseline half the spare margin above the bottom. At
            // density 2, (60 - 24) / 2 = 18, so a 300-pixel view draws at 282.
            canvas.drawText(item.label, wValue + this.pointOffset, this.viewHeight - ((float) ((this.bottomMargin - this.textSize) / 2)), this.paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widthMeasureSpec is ignored: the width depends only on the item count. The height takes
        // the spec size in any mode.
        this.viewWidth = (float) ((int) ((this.padding * 2.0f) + ((float) (this.items.size() * this.pointSpacing))));
        this.viewHeight = (float) MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
    }
}
