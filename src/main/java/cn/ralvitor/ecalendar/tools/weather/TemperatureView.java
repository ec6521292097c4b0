/*
 * Draws a temperature chart for up to six days: dashed vertical grid lines, a high line and a low
 * line, a weather icon and value at each point, and the date under each column. setData stores the
 * list and the index of the last past day. computePaths, run from setData and again in every
 * onDraw with the current view size, maps each reading to screen coordinates and writes them into
 * the TemperatureBean draw fields. It also builds separate paths for the past part and for the
 * rest. onDraw reads those fields, so computePaths must run before drawing. Decoded icon bitmaps
 * live in a static cache that all instances share until recycleBitmaps empties it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 气温折线图
 */
public class TemperatureView extends View {
	private Context context;
	/**
	 * Screen density; every dp size is multiplied by it.
	 */
	private final float density;
	private Paint paint;
	private Path highLinePath, lowLinePath, highPastPath, lowPastPath;
	private int tempTextSize = 16;
	private int dateTextSize = 16;
	/**
	 * Keyed by drawable resource id and static, so recycleBitmaps in one view affects every view.
	 */
	private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Readings of 1000 or more are left out of the scale, the lines, the icons and the labels.
	 */
	private ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float leftPadding = 0f;
	private float topPadding = 0f;
	private float columnWidth = 10f;
	private float rowHeight = 10f;
	/**
	 * visibleCount and gridRows are overwritten with 4 and 12 in computePaths; valueStep and
	 * minValue are also computed there.
	 */
	private int visibleCount = 5;// 可见个数
	private int gridRows = 10;// 网格行数
	private float valueStep = 2f;// 网格线上下跨越的垂直值
	private float minValue = 15f;// 线条底部最小的垂直值
	PathEffect dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);// 虚线效果
	float iconHalfSize = 10f;
	float dateMargin = 20f;
	float rightPadding = 14f;
	private boolean initialized = false;
	/**
	 * The default of -1 puts every point in the future paths and leaves the past paths null.
	 */
	private int pastIndex = -1;// 过往最后一天的日期索引

	public TemperatureView(Context context,AttributeSet atts) {
		super(context, atts);
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;

		// With density 2: right padding 36 px, temperature text 24 px, date text 28 px and date
		// margin 32 px.
		rightPadding = 18 * density;
		tempTextSize = (int) (12 * density);
		dateTextSize = (int) (14 * density);
		dateMargin = 16 * density;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		// Round joins and caps smooth the corners of the polylines.
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private Bitmap getBitmap(int resId) {
		// Each resource is decoded once; later calls return the cached bitmap.
		Bitmap bitmap = bitmapCache.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmapCache.put(resId, bitmap);
		}
		return bitmap;
	}

	private void computePaths() {
		// Before layout viewHeight is still 0, so the call returns and the previous paths stay
		// until onDraw recomputes them.
		if (temperatures == null || temperatures.size() == 0 || viewHeight == 0f){
			return;
		}
		leftPadding = 18 * density;
		visibleCount = 4;
		// Four column gaps span the width between the paddings, so index 0 sits at leftPadding and
		// index 4 at viewWidth - rightPadding. Example: 400 px wide at density 2 gives (400 - 36 -
		// 36) / 4 = 82 px.
		columnWidth = (viewWidth - leftPadding - rightPadding) / visibleCount;

		topPadding = 10*density;
		gridRows = 12;
		// Eleven row gaps fill the height left after both top paddings, the date margin and the
		// date text. The bottom grid line at topPadding + 11 * rowHeight then equals viewHeight -
		// topPadding - dateMargin - dateTextSize, which puts the date baseline in onDraw at
		// viewHeight - topPadding.
		rowHeight = (viewHeight - topPadding*2 - dateMargin - dateTextSize) / (gridRows -1);

		// Highs and lows share one scale, so both lines fit the same range.
		float valueMin = Float.MAX_VALUE;
		float valueMax = -Float.MAX_VALUE;
		for (int index = 0; index < temperatures.size(); index++) {
			TemperatureBean temperature = temperatures.get(index);
			if (temperature.high < 1000) {
				valueMax = Math.max(valueMax, temperature.high);
				valueMin = Math.min(valueMin, temperature.high);
			}
			if (temperature.low < 1000) {
				valueMax = Math.max(valueMax, temperature.low);
				valueMin = Math.min(valueMin, temperature.low);
			}
		}

		minValue = valueMin;
		// The range is spread over 9 row steps: the minimum lands on row 10 (gridRows - 2) and the
		// maximum on row 1. Example: min 10 and max 28 give a step of 2, so a reading of 20 sits
		// (20 - 10) / 2 = 5 rows above row 10, on row 5.
		valueStep = (valueMax - valueMin) / (gridRows - 3);
		if (valueStep == 0) {
			// All readings equal: any non-zero value places them on the minimum row.
			valueStep = 1;
		}

		// Paths are rebuilt from scratch on each call; a path stays null when it gets no valid
		// point.
		highLinePath = null;
		lowLinePath = null;
		highPastPath = null;
		lowPastPath = null;
		// At most six days are plotted, even if the list is longer.
		for (int index = 0; index < temperatures.size() && index < 6; index++) {

			float x = leftPadding + columnWidth * index;
			// The x position is stored for every day, and the y position only for valid readings.
			temperatures.get(index).draw_low_x = x;
			float y = topPadding;
			if (temperatures.get(index).low < 1000) {
				y = topPadding + rowHeight*(gridRows-2) - (temperatures.get(index).low - minValue) / valueStep * rowHeight;
				temperatures.get(index).draw_low_y = y;
				// The point at pastIndex goes into both paths so the past and future lines meet.
				// Example: with pastIndex 2, indexes 0 to 2 form the past path and indexes 2 to 5
				// the future path.
				if (index >= pastIndex) {// 低温线未来部分
					if (lowLinePath == null) {
						lowLinePath = new Path();
						lowLinePath.moveTo(x, y);
					} else {
						lowLinePath.lineTo(x, y);
					}
				}
				if (index <= pastIndex) {// 低温线过去部分
					if (lowPastPath == null) {
						lowPastPath = new Path();
						lowPastPath.moveTo(x, y);
					} else {
						lowPastPath.lineTo(x, y);
					}
				}
			}

			x = leftPadding + columnWidth * index;
			temperatures.get(index).draw_high_x = x;
			if (temperatures.get(index).high < 1000) {
				y = topPadding + rowHeight*(gridRows-2) - (temperatures.get(index).high - minValue) / valueStep * rowHeight;
				temperatures.get(index).draw_high_y = y;
				if (index >= pastIndex) {// 高温线未来部分
					if (highLinePath == null) {
						highLinePath = new Path();
						highLinePath.moveTo(x, y);
					} else {
						highLinePath.lineTo(x, y);
					}
				}
				if (index <= pastIndex){// 高温线过去部分
					if (highPastPath == null) {
						highPastPath = new Path();
						highPastPath.moveTo(x, y);
					} else {
						highPastPath.lineTo(x, y);
					}
				}
			}
		}
		pathsComputed = true;
	}

	private boolean pathsComputed = false;

	/**
	 * Recycles every cached bitmap and empties the cache, so the next draw decodes the icons
	 * again.
	 */
	public void recycleBitmaps() {
		Set<Map.Entry<Integer, Bitmap>> entrySet = bitmapCache.entrySet();
		for (Map.Entry<Integer, Bitmap> entry : entrySet) {
			final Bitmap bm = entry.getValue();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		bitmapCache.clear();
	}

	/**
	 * index is the position of the last past day. computePaths returns early here if the view is
	 * not laid out, and onDraw recomputes the paths anyway.
	 */
	public void setData(ArrayList<TemperatureBean> data, int index) {
		temperatures = data;
		pastIndex = index;
		computePaths();
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (temperatures.size() <= 0) {
			super.onDraw(canvas);
			return;
		}

		// The size is read on every draw so the coordinates follow the current dimensions.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

		computePaths();

		// draw grid lines
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(68, 255, 255, 255));
		paint.setStrokeWidth(2f);
		// Grid lines are faint white, 2 px wide, dashed and drawn without anti-aliasing.
		paint.setAntiAlias(false);
		Path path = new Path();

		paint.setPathEffect(dashEffect);
		// Draws up to visibleCount + 1 = 5 lines, each from that day's high point down to the
		// bottom grid line, collected into one path and drawn once.
		for (int index = 0; index <= visibleCount && index < temperatures.size(); index++) {
			TemperatureBean temperature = temperatures.get(index);

			path.moveTo(leftPadding + columnWidth * index, temperature.draw_high_y);
			path.lineTo(leftPadding + columnWidth * index, topPadding + rowHeight*(gridRows-1));
		}
		canvas.drawPath(path, paint);

		// draw temperature lines
		paint.setAntiAlias(true);
		paint.setStrokeWidth(AppUtils.dipToPx(getContext(), 2f));
		// Past parts are drawn dashed, then the effect is cleared so the future parts are solid.
		// Low lines are half-transparent white and high lines opaque white.
		paint.setPathEffect(dashEffect);

		if (lowPastPath != null) {
			paint.setColor(0x80ffffff);
			canvas.drawPath(lowPastPath, paint);
		}
		if(highPastPath != null){
			paint.setColor(0xffffffff);
			canvas.drawPath(highPastPath, paint);
		}
		paint.setPathEffect(null);
		if (lowLinePath != null) {
			paint.setColor(0x80ffffff);
			canvas.drawPath(lowLinePath, paint);
		}
		if(highLinePath != null){
			paint.setColor(0xffffffff);
			canvas.drawPath(highLinePath, paint);
		}
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int index = 0; index < temperatures.size() && index < 6; index++) {
			TemperatureBean temperature = temperatures.get(index);
			
			paint.setTextSize(dateTextSize);
			// Each date is centred on its column's x position, with its baseline below the bottom
			// grid line.
			canvas.drawText(temperature.date, temperature.draw_high_x, topPadding + rowHeight*(gridRows-1) + dateTextSize + dateMargin, paint);
			
			paint.setTextSize(tempTextSize);
			// draw low temperature
			if (temperatures.get(index).low < 1000) {
				// Days before pastIndex get past-style icons; the day at pastIndex gets a
				// future-style icon, even though its point belongs to both paths.
				if (index < pastIndex) {// 过去天icon
					Bitmap icon = getBitmap(WeatherIcons.getIconByName(temperature.nighttype, false, true));
					// Half the icon width both centres the icon on its point and offsets the
					// label.
					iconHalfSize = icon.getWidth() >> 1;
					canvas.drawBitmap(icon, temperature.draw_low_x - iconHalfSize, temperature.draw_low_y - iconHalfSize, null);			
				} else {// 未来
					Bitmap icon = getBitmap(WeatherIcons.getIconByName(temperature.nighttype, false, false));
					iconHalfSize = icon.getWidth() >> 1;
					canvas.drawBitmap(icon, temperature.draw_low_x - iconHalfSize, temperature.draw_low_y - iconHalfSize, null);
				}
				// The low label's baseline sits below the icon: icon bottom plus the text size
				// plus 4 px.
				canvas.drawText(temperature.low + "°C", temperature.draw_low_x, temperature.draw_low_y + iconHalfSize + tempTextSize + 4, paint);
			}

			// draw high temperature
			if (temperatures.get(index).high < 1000) {
				if (index < pastIndex) {// 过去天icon
					Bitmap icon = getBitmap(WeatherIcons.getIconByName(temperature.daytype, true, true));
					iconHalfSize = icon.getWidth() >> 1;
					canvas.drawBitmap(icon, temperature.draw_high_x - iconHalfSize, temperature.draw_high_y - iconHalfSize, null);			
				} else {// 未来
					Bitmap icon = getBitmap(WeatherIcons.getIconByName(temperature.daytype, true, false));
					iconHalfSize = icon.getWidth() >> 1;
					canvas.drawBitmap(icon, temperature.draw_high_x - iconHalfSize, temperature.draw_high_y - iconHalfSize, null);
				}
				// The high label's baseline sits 4 px above the icon's top edge.
				canvas.drawText(temperature.high + "°C", temperature.draw_high_x, temperature.draw_high_y - iconHalfSize - 4, paint);
			}
			
			
		}
		super.onDraw(canvas);
	}

}
