/*
 * Draws a chart of up to six days of temperatures. setData stores a list of TemperatureBean
 * entries and the index of today. computePoints turns each valid high and low into pixel
 * coordinates and builds the polylines. onDraw paints optional grid lines, the polylines, icons
 * and text labels. Coordinates are written back into each bean's draw_* fields, so this view both
 * reads and modifies the list it is given. computePoints needs a known height, so onDraw reads the
 * current size and recomputes everything on every draw. Values of 1000 or more count as missing
 * and are left off the lines and labels.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class TemperatureView2 extends View {

	/**
	 * Screen density, used to turn dp-sized margins and text into pixels.
	 */
	private final float density;
	private int textSize = 16;
	private Paint paint;
	/**
	 * Decoded once in the constructor; the high icon's width also sets iconHalfSize, which is used
	 * for all three icons.
	 */
	private Bitmap highIcon;
	private Bitmap lowIcon;
	private Bitmap yesterdayIcon;
	/**
	 * Empty by default so onDraw can call size() before setData runs; only the first six entries
	 * are ever laid out and drawn.
	 */
	private ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float leftMargin = 0;
	private float topMargin = 0;
	/**
	 * Pixel spacing between day columns and between grid rows, recomputed by computePoints from
	 * the current view size.
	 */
	private float xStep = 10;
	private float yStep = 10;
	private int columnCount = 10;
	private int rowCount = 5;
	/**
	 * Degrees per grid row and the temperature mapped to the lowest plotted row; both are derived
	 * from the data range in computePoints.
	 */
	private float tempStep = 2.0f;
	private float minTemp = 15;
	/**
	 * Half the icon width in pixels; icons are centred on their points by it, and labels are
	 * offset above and below by it.
	 */
	float iconHalfSize = 10;
	float bottomMargin = 20;
	float rightMargin = 14;

	/**
	 * Rebuilt on each computePoints. highPath and lowPath join points from todayIndex onward, and
	 * the yesterday paths join points up to and including todayIndex, so the two meet at today's
	 * point.
	 */
	private Path highPath;
	private Path lowPath;
	private Path yesterdayHighPath;
	private Path yesterdayLowPath;

	private boolean selected = false;
	/**
	 * With -1, every point falls on the current paths, none falls on the yesterday paths, and no
	 * icon uses the yesterday style.
	 */
	private int todayIndex = -1;
	private int textColor = Color.DKGRAY;
	private int yesterdayColor = Color.GRAY;
	/**
	 * Black at alpha 68; used only when showGrid is set.
	 */
	private int gridColor = Color.argb(68, 0, 0, 0);

	private boolean showGrid = false;
	private boolean pointsReady = false;

	public TemperatureView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		density = dm.density;
		rightMargin = 18 * density;
		Resources res = getResources();
		highIcon = BitmapFactory.decodeResource(res, R.drawable.trend_highest);
		lowIcon = BitmapFactory.decodeResource(res, R.drawable.trend_lowest);
		yesterdayIcon = BitmapFactory.decodeResource(res, R.drawable.trend_yesterday);
		// Integer division, so an odd icon width loses half a pixel.
		iconHalfSize = highIcon.getWidth() / 2;
		// The text size is 12dp in pixels; computePoints later sets topMargin to twice this to
		// leave two text lines above the chart.
		textSize = (int) (12f * density);
		bottomMargin = 16 * density;
		// One Paint is shared by the grid, the lines and the text. onDraw resets its style,
		// colour, width and antialiasing before each part, so the order of those setters there
		// matters.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
	}

	/**
	 * Maps each of the first six entries to screen coordinates and rebuilds the four paths. It
	 * returns early, keeping the old coordinates and paths, when there is no data or the height is
	 * still 0, as when setData runs before layout.
	 */
	private void computePoints() {
		if (temperatures == null || temperatures.size() == 0 || viewHeight == 0) {
			return;
		}
		leftMargin = 18*density;
		columnCount = 5;
		// Five gaps for six points, so the last point lands exactly at viewWidth - rightMargin.
		xStep = ((viewWidth - leftMargin - rightMargin) / columnCount);
		topMargin = textSize * 2;
		rowCount = 12;
		// Twelve rows leave eleven gaps. topMargin is subtracted twice to keep label room above
		// the top row and below the bottom row.
		yStep = ((viewHeight - 2 * topMargin - bottomMargin) / (rowCount - 1));
		// Scans every entry, not just the first six, for the overall minimum and maximum across
		// highs and lows, skipping the 1000-or-more missing values.
		float t_high = -Float.MAX_VALUE;
		float t_low = Float.MAX_VALUE;
		for (int i = 0; i < temperatures.size(); i++) {
			TemperatureBean temE = temperatures.get(i);
			if (temE.high < 1000) {
				t_high = Math.max(t_high, temE.high);
				t_low = Math.min(t_low, temE.high);
			}
			if (temE.low < 1000) {
				t_high = Math.max(t_high, temE.low);
				t_low = Math.min(t_low, temE.low);
			}
		}
		minTemp = t_low;
		// The range is spread over nine rows, so the minimum sits on row 10 and the maximum on row
		// 1. Example: values spanning 10 to 28 give tempStep 2, so 28 maps to row 10 - 18/2 = 1
		// and 19 maps to row 5.5.
		tempStep = (t_high - t_low) / (rowCount - 3);
		if (tempStep == 0) {
			// All readings equal: any non-zero value places them on the minTemp row.
			tempStep = 1;
		}
		// Paths are cleared so no line from an earlier call survives; any path still null
		// afterwards is skipped by onDraw.
		highPath = null;
		lowPath = null;
		yesterdayHighPath = null;
		yesterdayLowPath = null;
		// x is assigned even when a value is missing, because onDraw centres each date label on
		// draw_high_x.
		for (int i = 0; i < temperatures.size() && i < 6; i++) {
			temperatures.get(i).draw_low_x = leftMargin + i * xStep;
			if (temperatures.get(i).low < 1000) {
				// y is measured up from row 10 (the minimum) by one row per tempStep degrees;
				// screen y grows downward, hence the subtraction.
				temperatures.get(i).draw_low_y = topMargin + (rowCount - 2) * yStep
						- ((temperatures.get(i).low - minTemp) / tempStep * yStep);
				// The point at todayIndex passes both tests, so it is shared by the current and
				// yesterday paths. A missing value is skipped, and the path joins its neighbours
				// directly.
				if (i >= todayIndex) {
					// The first valid point of each path uses moveTo so the path starts there
					// rather than at the origin.
					if (lowPath == null) {
						lowPath = new Path();
						lowPath.moveTo(temperatures.get(i).draw_low_x, temperatures.get(i).draw_low_y);
					} else {
						lowPath.lineTo(temperatures.get(i).draw_low_x, temperatures.get(i).draw_low_y);
					}
				}
				if (i <= todayIndex) {
					if (yesterdayLowPath == null) {
						yesterdayLowPath = new Path();
						yesterdayLowPath.moveTo(temperatures.get(i).draw_low_x, temperatures.get(i).draw_low_y);
					} else {
						yesterdayLowPath.lineTo(temperatures.get(i).draw_low_x, temperatures.get(i).draw_low_y);
					}
				}
			}
			temperatures.get(i).draw_high_x = leftMargin + i * xStep;
			// Same placement and path rules as for the low value above.
			if (temperatures.get(i).high < 1000) {
				temperatures.get(i).draw_high_y = topMargin + (rowCount - 2) * yStep
						- ((temperatures.get(i).high - minTemp) / tempStep * yStep);
				if (i >= todayIndex) {
					if (highPath == null) {
						highPath = new Path();
						highPath.moveTo(temperatures.get(i).draw_high_x, temperatures.get(i).draw_high_y);
					} else {
						highPath.lineTo(temperatures.get(i).draw_high_x, temperatures.get(i).draw_high_y);
					}
				}
				if (i <= todayIndex) {
					if (yesterdayHighPath == null) {
						yesterdayHighPath = new Path();
						yesterdayHighPath.moveTo(temperatures.get(i).draw_high_x, temperatures.get(i).draw_high_y);
					} else {
						yesterdayHighPath.lineTo(temperatures.get(i).draw_high_x, temperatures.get(i).draw_high_y);
					}
				}
			}
		}
		pointsReady = true;
	}

	/**
	 * Keeps the list by reference. Before layout, computePoints returns at once, and the points
	 * are computed in onDraw once a size exists; invalidate requests that draw either way.
	 */
	public void setData(ArrayList<TemperatureBean> temperatureData, int todayIndex) {
		this.temperatures = temperatureData;
		this.todayIndex = todayIndex;
		computePoints();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An empty list, as passed by WeatherTrendView.clearWeather, draws nothing.
		if (temperatures.size() <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The size is read on every draw and all coordinates are recomputed, so a size change
		// needs no separate hook.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		computePoints();
		paint.setStyle(Style.STROKE);
		paint.setColor(gridColor);
		paint.setStrokeWidth(1);
		// Grid lines are drawn 1px wide without antialiasing; antialiasing is turned back on
		// afterwards for the paths and text.
		paint.setAntiAlias(false);
		if (showGrid) {
			// columnCount + 1 vertical lines, each running from row 0 to row 11.
			for (int i = 0; i <= columnCount; i++) {
				// 线
				canvas.drawLine(leftMargin + i * xStep, topMargin, leftMargin + i * xStep, topMargin + (rowCount - 1)
						* yStep, paint);
			}
			for (int i = 0; i < rowCount; i++) {
				canvas.drawLine(leftMargin, topMargin + i * yStep, leftMargin + columnCount * xStep, topMargin + i
						* yStep, paint);
			}
		}
		paint.setAntiAlias(true);
		// Trend lines are 2dp wide.
		paint.setStrokeWidth(AppUtils.dipToPx(getContext(), 2.0F));

		// Each yesterday path is drawn before its current path, so the current colour is on top at
		// today's shared point.
		if (yesterdayLowPath != null) {
			paint.setColor(yesterdayColor);
			canvas.drawPath(yesterdayLowPath, paint);
		}
		if (lowPath != null) {
			paint.setColor(Color.rgb(0, 204, 255));
			canvas.drawPath(lowPath, paint);
		}
		if (yesterdayHighPath != null) {
			paint.setColor(yesterdayColor);
			canvas.drawPath(yesterdayHighPath, paint);
		}
		if (highPath != null) {
			paint.setColor(Color.rgb(255, 204, 51));
			canvas.drawPath(highPath, paint);
		}
		// Text is filled and centred horizontally on each point's x.
		paint.setColor(textColor);
		paint.setStyle(Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.CENTER);
		for (int i = 0; i < temperatures.size() && i < 6; i++) {
			// The date sits bottomMargin below the bottom grid row.
			canvas.drawText(temperatures.get(i).date, temperatures.get(i).draw_high_x, topMargin + (rowCount - 1)
					* yStep + bottomMargin, paint);

			if (temperatures.get(i).low < 1000) {
				// Days strictly before today get the yesterday icon; today and later get the low
				// or high icon.
				if (i < todayIndex) {
					canvas.drawBitmap(yesterdayIcon, temperatures.get(i).draw_low_x - iconHalfSize,
							temperatures.get(i).draw_low_y - iconHalfSize, null);
				} else {
					canvas.drawBitmap(lowIcon, temperatures.get(i).draw_low_x - iconHalfSize,
							temperatures.get(i).draw_low_y - iconHalfSize, null);
				}
				// The low temperature goes just below its icon, and the night text one text line
				// further down, with 4 and 8 extra pixels of padding.
				canvas.drawText(temperatures.get(i).low + "°C", temperatures.get(i).draw_low_x,
						temperatures.get(i).draw_low_y + iconHalfSize + textSize + 4f, paint);
				canvas.drawText(temperatures.get(i).nighttype, temperatures.get(i).draw_low_x,
						temperatures.get(i).draw_low_y + iconHalfSize + textSize * 2 + 8f, paint);
			}
			if (temperatures.get(i).high < 1000) {
				if (i < todayIndex) {
					canvas.drawBitmap(yesterdayIcon, temperatures.get(i).draw_high_x - iconHalfSize,
							temperatures.get(i).draw_high_y - iconHalfSize, null);
				} else {
					canvas.drawBitmap(highIcon, temperatures.get(i).draw_high_x - iconHalfSize,
							temperatures.get(i).draw_high_y - iconHalfSize, null);
				}
				// The high temperature goes just above its icon, and the day text one text line
				// higher.
				canvas.drawText(temperatures.get(i).high + "°C", temperatures.get(i).draw_high_x,
						temperatures.get(i).draw_high_y - iconHalfSize - 4f, paint);
				canvas.drawText(temperatures.get(i).daytype, temperatures.get(i).draw_high_x,
						temperatures.get(i).draw_high_y - iconHalfSize - textSize - 8f, paint);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * The setters only store the value and do not request a redraw; the change shows on the next
	 * draw.
	 */
	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setIsShowGrid(boolean isShow) {
		showGrid = isShow;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setYesterdayPathColor(int color) {
		yesterdayColor = color;
	}
}
