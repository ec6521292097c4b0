/*
 * Draws a four-column temperature chart. It shows a grid of horizontal lines, low and high points
 * with markers and °C labels, lines joining the points, and a weather icon and day caption for
 * each column. setTemperature must run first: it stores the list, derives the spacing and the
 * scale, writes each bean's draw_low and draw_high coordinates, rebuilds the four paths and then
 * invalidates. onDraw only reads those fields and paths. Readings of 1000 or above are left out of
 * both scaling and drawing.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class AlarmTemperatureView extends View {
    private Context context;

    private Bitmap lowIcon;

    private Bitmap highIcon;

    private Bitmap firstIcon;

    private Paint paint;

    /**
     * Picks the label text size in onDraw: 18dp when true, 12dp otherwise.
     */
    private boolean largeText = false;

    private ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();

    private float marginX = 10; // 横线距离view左、右边框的距离

    /**
     * Y of the top grid line; it stays 0 until setTemperature sets it to a third of chartHeight
     * plus 5.
     */
    private float topY = 0;

    private float stepX = 10; // 两坐标点距离

    private float stepY = 10; // 两横线距离

    /**
     * Number of gaps between the maxPoints columns, so stepX splits the usable width into 3 parts
     * for four columns.
     */
    private int xStepCount = 3;

    /**
     * Number of grid lines. The scale puts the lowest reading on line index 3 and the highest on
     * line index 1, leaving the outer lines as margin.
     */
    private int rowCount = 5;

    /**
     * Degrees per grid step, set by setTemperature to (max - min) / (rowCount - 3).
     */
    private float tempPerRow = 2;

    /**
     * Gap in raw pixels between a low point and its label below it; high labels sit half this
     * distance above their point. The same gap is also kept free at the bottom when stepY is
     * computed.
     */
    float textOffset = 20;

    /**
     * Lowest valid reading among all highs and lows, plotted on grid line index 3.
     */
    private float minTemp = 15;

    DisplayMetrics displayMetrics;

    private Path lowTempTrendPath; // 最低温度趋势线路径

    private Path highTempTrendPath; // 最高温度趋势线路径

    private Path lowTempLeadPath; // 最低温度引导路径

    private Path highTempLeadPath; // 最高温度引导路径

    /**
     * Chart height in dp; the constructor turns it into chartHeight in pixels.
     */
    private final int baseWidthDp = 180;

    private int iconWidth = 40;

    private int iconHeight = 40;

    private int labelInset = 30;

    /**
     * Only the first four beans are positioned and drawn, one for each of the four day captions in
     * onDraw.
     */
    private final int maxPoints = 4;
    
    private int textSizePx = 15;

    /**
     * Set from the full screen width in the constructor, not from the measured view size.
     */
    private int viewWidth;

    private int chartHeight;

    public AlarmTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        displayMetrics = getResources().getDisplayMetrics();
        this.viewWidth = displayMetrics.widthPixels;
        this.chartHeight = (int) (baseWidthDp * displayMetrics.density);

        // Icon size, label inset and margin are declared in dp and scaled to pixels once here; at
        // density 3 the 40dp icon becomes 120px and the 30dp inset 90px.
        this.iconWidth = (int) ((iconWidth * displayMetrics.density));
        this.iconHeight = (int) ((iconHeight * displayMetrics.density));
        this.labelInset = (int) ((labelInset * displayMetrics.density));
        this.marginX = marginX * displayMetrics.density; // 保证横线与边框的距离为10dp

        // firstIcon marks both points of column 0, and highIcon and lowIcon mark the points of the
        // later columns.
        this.highIcon = BitmapFactory.decodeResource(getResources(), R.drawable.big_hs_t);
        this.lowIcon = BitmapFactory.decodeResource(getResources(), R.drawable.big_ls_t);
        this.firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.big_jl_t);
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的抗锯齿为true
        paint.setDither(true);// 设定是否使用抖动
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Style and width are set again on each draw because the previous draw left the paint in
        // FILL style for text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(34, 255, 255, 255));
        paint.setStrokeWidth(1);

        // Grid lines span the width minus marginX on each side; before setTemperature runs they
        // use the defaults topY 0 and stepY 10.
        for (int i = 0; i < rowCount; i++) {
            canvas.drawLine(marginX, topY + stepY * i, viewWidth - marginX, topY + stepY * i, paint);
        }

        // Both lead paths are drawn white at 2dp, and each trend path in its own colour.
        paint.setStrokeWidth(AppUtils.dipToPx(getContext(), 2));// 设置画笔粗细
        // 绘制低温度引导路径
        if (lowTempLeadPath != null) {
            paint.setColor(Color.argb(0xff, 255, 255, 255));
            canvas.drawPath(lowTempLeadPath, paint);
        }

        // 绘制低温度趋势路径
        if (lowTempTrendPath != null) {
            paint.setColor(Color.rgb(0, 204, 255));
            canvas.drawPath(lowTempTrendPath, paint);
        }

        // 绘制高温度引导路径
        if (highTempLeadPath != null) {
            paint.setColor(Color.rgb(255, 255, 255));
            canvas.drawPath(highTempLeadPath, paint);
        }

        // 绘制高温度趋势路径
        if (highTempTrendPath != null) {
            paint.setColor(Color.rgb(0xff, 204, 51));
            canvas.drawPath(highTempTrendPath, paint);
        }

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        if(largeText){
            textSizePx = AppUtils.dipToPx(context, 18);
        }else{
            textSizePx = AppUtils.dipToPx(context, 12);
        }
        paint.setTextSize(textSizePx);// 设置字体大小

        // With no data only the empty-state string is drawn, a third of the width plus 15dp across
        // and half of chartHeight down.
        if (temperatures.size() == 0) {
            canvas.drawText(getResources().getString(R.string.empty), viewWidth / 3 + 15 * displayMetrics.density, chartHeight / 2, paint);
            super.onDraw(canvas);
            return;
        }
        // Stops at maxPoints even when more beans are given, because setTemperature only fills in
        // coordinates for the first four.
        for (int j = 0; j < temperatures.size() && j < maxPoints; j++) {

            // 画最低温度点图片
            if (temperatures.get(j).low < 1000) {
                if(j==0){
                    canvas.drawBitmap(firstIcon, temperatures.get(j).draw_low_x - (firstIcon.getHeight() / 2),
                            temperatures.get(j).draw_low_y - (firstIcon.getWidth() / 2), null);
                } else {
                    canvas.drawBitmap(lowIcon, temperatures.get(j).draw_low_x - (lowIcon.getHeight() / 2),
                            temperatures.get(j).draw_low_y - (lowIcon.getWidth() / 2), null);
                }
                

                canvas.drawText(temperatures.get(j).low + "°C", temperatures.get(j).draw_low_x - 15,
                        temperatures.get(j).draw_low_y + textOffset, paint);// 画最低温度点文字
            }

            // 画最高温度点图片
            if (temperatures.get(j).high < 1000) {
                if(j==0){
                    canvas.drawBitmap(firstIcon, temperatures.get(j).draw_high_x - (firstIcon.getHeight() / 2),
                            temperatures.get(j).draw_high_y - (firstIcon.getWidth() / 2), null);
                }else{
                    canvas.drawBitmap(highIcon, temperatures.get(j).draw_high_x - (lowIcon.getHeight() / 2),
                            temperatures.get(j).draw_high_y - (lowIcon.getWidth() / 2), null);
                }
                canvas.drawText(temperatures.get(j).high + "°C", temperatures.get(j).draw_high_x - 15,
                        temperatures.get(j).draw_high_y - textOffset / 2, paint);// 画最高温度点文字
            }
            // Captions are drawn with their baseline at textSizePx, so they line the top edge,
            // shifted from the column x by 18dp minus labelInset.
            switch (j) {
                case 0:
                    canvas.drawText(context.getString(R.string.now), temperatures.get(j).draw_high_x - labelInset + AppUtils.dipToPx(context, 18),
                            textSizePx, paint);
                    break;
                case 1:
                    canvas.drawText(context.getString(R.string.todayPlan), temperatures.get(j).draw_high_x - labelInset + AppUtils.dipToPx(context, 18),
                            textSizePx, paint);
                    break;
                case 2:
                    canvas.drawText(context.getString(R.string.tomorrow), temperatures.get(j).draw_high_x- labelInset + AppUtils.dipToPx(context, 18),
                            textSizePx, paint);
                    break;
                case 3:
                    canvas.drawText(context.getString(R.string.day_after_tomorrow), temperatures.get(j).draw_high_x- labelInset + AppUtils.dipToPx(context, 18),
                            textSizePx, paint);
                    break;
                default:
                    break;
            }

            // The weather icon is decoded at iconWidth by iconHeight for each column on each draw
            // and placed 20dp from the top, above the grid.
            Bitmap image = ImageCompressor.decodeBitmap(context, temperatures.get(j).weatherTypeResId, iconWidth, iconHeight);
            canvas.drawBitmap(image, temperatures.get(j).draw_low_x - labelInset + iconWidth / 4,
                    AppUtils.dipToPx(context, 20), null);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置温度
     * 
     * @param temperatures
     */
    public void setTemperature(ArrayList<TemperatureBean> temperatures) {
        // A null argument keeps the previous list but still recomputes the layout and the paths.
        if (temperatures != null)
            this.temperatures = temperatures;

        // 计算坐标点之间的距离
        stepX = (viewWidth - ((labelInset+marginX) * 2)) / xStepCount;// 横向坐标点之间距离
        // chartHeight / 3 is integer division. At density 3 on a 1080px screen, stepX = (1080 - 2
        // * (90 + 30)) / 3 = 280 and the columns sit at x = 120, 400, 680, 960. A chartHeight of
        // 540 gives topY 185 and stepY = (540 - 185 - 5 - 20) / 4 = 82.5.
        topY = chartHeight / 3 + 5;// 最上面横线距 view 顶部距离
        // 纵向坐标点之间距离为总view高度减去下面文字高度减去上下各5个像素除以纵向线的数量
        stepY = (chartHeight - topY - 5 - textOffset) / (rowCount - 1);// 纵向坐标点之间距离

        // 计算最低温度 与 最高温度 之差
        float min = Float.MAX_VALUE;
        // Highs and lows feed one min and max, so both series share one scale; with no valid
        // reading, min stays Float.MAX_VALUE.
        float max = -Float.MAX_VALUE;
        for (TemperatureBean sk : this.temperatures) {
            if (sk.high < 1000) {
                max = Math.max(max, sk.high);
                min = Math.min(min, sk.high);
            }

            if (sk.low < 1000) {
                max = Math.max(max, sk.low);
                min = Math.min(min, sk.low);
            }
        }

        minTemp = min;
        // With rowCount 5 the spread covers two grid steps; readings from 10 to 20 give 5 degrees
        // per step.
        this.tempPerRow = (max - min) / (rowCount - 3);// 每横线温度差值
        if (this.tempPerRow == 0) {
            // All readings equal: any non-zero value places them on the minTemp row.
            this.tempPerRow = 1;
        }

        // Each call builds the paths again from scratch; a path with no points stays null, and
        // onDraw skips it.
        highTempTrendPath = null;
        lowTempTrendPath = null;
        lowTempLeadPath = null;
        highTempLeadPath = null;

        for (int i = 0; i < this.temperatures.size() && i < maxPoints; i++) {
            float x = marginX +labelInset + stepX * i;// 横坐标相同
            this.temperatures.get(i).draw_low_x = x;
            float t = 0;
            if (this.temperatures.get(i).low < 1000) {
                t = topY + stepY * (rowCount - 2) - (this.temperatures.get(i).low - minTemp) / tempPerRow * stepY;
                this.temperatures.get(i).draw_low_y = t;

                // The trend path starts at the first valid point from column 1 on and joins the
                // later columns with straight segments.
                if (i >= 1) {
                    if (lowTempTrendPath == null) {
                        lowTempTrendPath = new Path();
                        lowTempTrendPath.moveTo(x, t);
                    } else
                        lowTempTrendPath.lineTo(x, t);
                }

                // The lead path only joins columns 0 and 1, so it meets the trend path at column 1
                // and is drawn in a different colour.
                if (i <= 1) {
                    if (lowTempLeadPath == null) {
                        lowTempLeadPath = new Path();
                        lowTempLeadPath.moveTo(x, t);
                    } else
                        lowTempLeadPath.lineTo(x, t);
                }
            }

            this.temperatures.get(i).draw_high_x = x;
            if (this.temperatures.get(i).high < 1000) {
                t = topY + stepY * (rowCount - 2) - (this.temperatures.get(i).high - minTemp) / tempPerRow * stepY;
                this.temperatures.get(i).draw_high_y = t;

                if (i >= 1) {
                    if (highTempTrendPath == null) {
                        highTempTrendPath = new Path();
                        highTempTrendPath.moveTo(x, t);
                    } else {
                        highTempTrendPath.lineTo(x, t);
                    }
                }

                if (i <= 1) {
                    if (highTempLeadPath == null) {
                        highTempLeadPath = new Path();
                        highTempLeadPath.moveTo(x, t);
                    } else
                        highTempLeadPath.lineTo(x, t);
                }
            }
        }

        // Asks for a redraw so onDraw uses the new coordinates and paths.
        invalidate();
    }
}
