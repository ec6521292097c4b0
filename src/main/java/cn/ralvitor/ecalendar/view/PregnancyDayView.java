/*
 * Draws one calendar day as a colored circle with text, with a pregnancy mode and a cycle mode.
 * bindData copies a day bean into fields, builds the cycle label and switches to the reverse side.
 * onDraw recolors from the cycle type and paints either the front (weekday and date) or the
 * reverse (weekday, date, cycle label and a divider line). initSizes computes sizes once in an
 * enlarged space, and the canvas is scaled back down when drawing.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class PregnancyDayView extends ImageView {

	private Context context;
	private int viewWidth, viewHeight;
	private int weekTextSize, dateTextSize = 14;
	private int dateSize;
	private int periodTextSize, monthTextSize, cycleTextSize;
	private float scale = 1.0f;
	private String weekText = "星期", dateText = "日期", periodText = "周期", monthText = "月", cycleText = "几率";
	private int openFestivalFlag = 0;
	private int cycleType = 0;// 周期类型
	private int yuejingyuce = 0;// 月经预测
	private int myStatus = 0;// 2为怀孕模式
	private int womanIndex = 0;// 时间索引
	private Paint paint;
	private Bitmap festivalBitmap;
	private int eightDp, sixDp, twoDp, oneDp;

	private int[] weekBounds, dateBounds, periodBounds, monthBounds, cycleBounds;
	private int weekY, dateY, periodY, monthY, cycleY, dividerY;
	private Typeface customTypeface;

	private Rect circleRect;

	public int normalYear, normalMonth, normalDate;

	private int textColor = Color.WHITE, circleColor = Color.rgb(0x4E, 0xCC, 0xB3);
	private int strokeInset = 0;
	private boolean frontSide = true;

	public PregnancyDayView(Context context, int width, int height) {
		super(context);
		this.context = context;
		this.viewWidth = width;
		this.viewHeight = height;
		paint = new Paint();
		initSizes();
	}

	/**
	 * In pregnancy mode, index 10 gives week 2, day 3 and shows week 2; index 7 rolls day 0 back
	 * to day 7 of week 1 and shows week 1; only index 0 reaches week 0 and shows day 7. Otherwise,
	 * type 1 gives a period or predicted label chosen by yuejingyuce, types 0, 2 and 3 put a
	 * percentage before the rate suffix, and any other type gives the suffix alone.
	 */
	private String getCycleLabel(int type) {
		// 怀孕模式下显示第几周或第几天
		if (myStatus == 2) {
			int week = womanIndex / 7 + 1;
			int day = womanIndex % 7;
			if (day == 0) {
				day = 7;
				week = week - 1;
			}
			return week == 0 ? "第" + day + "天" : "第" + week + "周";
		}
		String label = "";
		if (type == 0) {
			label = "20%";
		} else if (type == 1) {
			return yuejingyuce == 1 ? "预测期" : "经期";
		} else if (type == 2) {
			label = "80%";
		} else if (type == 3) {
			label = "60%";
		}
		return label + "受孕率";
	}

	/**
	 * Returns [width, height]. Width sums each character's width rounded up, so it can exceed the
	 * whole-string width, and height is the text size truncated, so 13.6 becomes 13.
	 */
	private int[] measureText(Paint paint, String text) {
		int[] bounds = new int[2];
		bounds[1] = (int) paint.getTextSize();
		int length = text.length();
		int width = 0;
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			float[] wArray = new float[1];
			paint.getTextWidths(String.valueOf(c), wArray);
			width += (int) Math.ceil(wArray[0]);
		}
		bounds[0] = width;
		return bounds;
	}

	private void initSizes() {
		// Scale is fixed at 0.75: the view and text sizes are divided by it (120px becomes 160px),
		// and onDraw scales the canvas by 0.75 so drawing fits the real bounds.
		scale = 0.75f;
		viewWidth = (int) (viewWidth / scale);
		viewHeight = (int) (viewHeight / scale);

		oneDp = AppUtils.dipToPx(context, 1.0f);
		twoDp = AppUtils.dipToPx(context, 2.0f);
		sixDp = AppUtils.dipToPx(context, 6.0f);
		eightDp = AppUtils.dipToPx(context, 8.0f);
		strokeInset = twoDp;
		weekTextSize = AppUtils.spToPx(context, 17.0f);
		dateSize = AppUtils.spToPx(context, 24.0f);
		periodTextSize = AppUtils.spToPx(context, 10.0f);
		monthTextSize = AppUtils.spToPx(context, 18.0f);
		cycleTextSize = AppUtils.spToPx(context, 10.0f);
		weekTextSize = (int) (AppUtils.spToPx(context, 17.0f) / scale);
		dateSize = (int) (AppUtils.spToPx(context, 24.0f) / scale);
		periodTextSize = (int) (AppUtils.spToPx(context, 10.0f) / scale);
		monthTextSize = (int) (AppUtils.spToPx(context, 18.0f) / scale);
		cycleTextSize = (int) (AppUtils.spToPx(context, 10.0f) / scale);

		paint.setTextSize(weekTextSize);
		weekBounds = measureText(paint, weekText);

		paint.setTextSize(dateSize);
		dateBounds = measureText(paint, dateText);

		paint.setTextSize(periodTextSize);
		periodBounds = measureText(paint, weekText);

		paint.setTextSize(monthTextSize);
		monthBounds = measureText(paint, dateText);

		paint.setTextSize(cycleTextSize);
		cycleBounds = measureText(paint, cycleText);

		// Baselines are offsets from the enlarged centre: the weekday 6dp above it, the date one
		// date-text height below it, and the divider 2dp below it.
		weekY = viewHeight / 2 - sixDp;
		dateY = viewHeight / 2 + dateBounds[1];

		monthY = viewHeight / 2 - twoDp;
		periodY = monthY - (monthBounds[1] - periodBounds[1]) / 2;
		cycleY = viewHeight / 2 + cycleBounds[1] + twoDp + twoDp;
		dividerY = viewHeight / 2 + twoDp;
		customTypeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_month.ttf");
		festivalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.festival_icon);

		circleRect = new Rect(0 + strokeInset, 0 + strokeInset, viewWidth - strokeInset, viewHeight - strokeInset);
	}

	/**
	 * Runs at the start of every onDraw, so a changed cycleType shows on the next redraw. Type 0
	 * uses a light grey circle with grey text, type 1 picks one of two colors by yuejingyuce,
	 * types 2 and 3 have their own colors with white text, and other types keep the previous
	 * circle color.
	 */
	public void updateColors() {
		textColor = Color.WHITE;
		switch (cycleType) {
		case 0:
			circleColor = Color.rgb(242, 242, 242);
			textColor = Color.rgb(122, 125, 128);
			break;
		case 1:
			if (yuejingyuce == 1) {
				circleColor = Color.rgb(255, 173, 84);
			} else {
				circleColor = Color.rgb(255, 93, 93);
			}
			break;
		case 2:
			circleColor = Color.rgb(142, 189, 47);
			break;
		case 3:
			circleColor = Color.rgb(0x4E, 0xCC, 0xB3);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the day fields and builds the labels, then selects the reverse side and requests a
	 * redraw, so a freshly bound day shows weekday, date and cycle label.
	 */
	public void bindData(CnDayBean dayBean, Boolean resetColor) {

		normalYear = dayBean.normalYear;
		normalMonth = dayBean.normalMonth;
		normalDate = dayBean.normalDate;

		openFestivalFlag = dayBean.openFestivalFlag;
		weekText = dayBean.week;
		dateText = dayBean.normalDate + "";
		monthText = dayBean.normalMonth + "." + dateText;
		myStatus = dayBean.myStatus;
		cycleType = dayBean.woman_cycle_type;
		yuejingyuce = dayBean.yuejingyuce;
		womanIndex = dayBean.woman_index;

		cycleText = getCycleLabel(cycleType);
		AppUtils.log("str_month=" + monthText + "  woman_index=" + womanIndex + "   myStatus=" + myStatus);
		setFrontOrReverseSide(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateColors();

		// Every coordinate below is in the enlarged space computed by initSizes.
		canvas.scale(scale, scale);
		final int count = canvas.getSaveCount();
		canvas.save();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setStrokeWidth(5);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(customTypeface);

		paint.setColor(circleColor);
		paint.setFilterBitmap(true);
		// Predicted period days (type 1 with yuejingyuce 1) stretch the festival bitmap into
		// circleRect instead of filling a circle.
		if (cycleType == 1 && yuejingyuce == 1) {
			canvas.drawBitmap(festivalBitmap, null, circleRect, paint);
		} else {
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2 - strokeInset, paint);
		}

		if (frontSide) {
			paint.setColor(textColor);
			paint.setTextSize(weekTextSize);
			canvas.drawText(weekText, viewWidth / 2, weekY, paint);
			paint.setTextSize(dateSize);
			canvas.drawText(dateText, viewWidth / 2, dateY, paint);
		} else {
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(periodTextSize);
			// Shifts by 2dp according to digit count: date 5 moves the date right, date 15 moves
			// the weekday right.
			canvas.drawText(weekText, viewWidth / 2 + (normalDate < 10 ? 0 : twoDp), periodY, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(monthTextSize);
			canvas.drawText(dateText, viewWidth / 2 - monthBounds[0] / 2 + sixDp + (normalDate < 10 ? twoDp : 0),
					monthY, paint);
			// The cycle label uses the default typeface; the next onDraw sets the custom typeface
			// again.
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(cycleTextSize);
			canvas.drawText(cycleText, viewWidth / 2, cycleY, paint);
			paint.setStrokeWidth(1);
			canvas.drawLine(sixDp, dividerY, viewWidth - sixDp, dividerY, paint);
		}
		canvas.restoreToCount(count);
	}

	public void setFrontOrReverseSide(boolean reverse) {
		frontSide = !reverse;
		invalidate();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
