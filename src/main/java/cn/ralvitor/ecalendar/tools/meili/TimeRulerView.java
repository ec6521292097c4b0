/*
 * ImageView that draws a horizontal number ruler. Short ticks are spaced 14 dp apart, with a tall
 * tick at the start of each 70 dp group. Labels sit on every second group boundary, starting at
 * startValue and increasing by step. The level set in the constructor fixes the range and
 * therefore the view width: level 1 runs 35 to 42, level 2 runs 20 to 100, and level 3 runs 90 to
 * 180 in steps of 10.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.AppUtils;

public class TimeRulerView extends ImageView {
	private int tickHeight, spacing, groupWidth, startValue, level, textColor,
			lineColor, labelY;
	private float totalWidth, height;
	private float scale = 1f;
	/**
	 * step is public, so callers can read how much each label increases.
	 */
	public int step = 1;
	private Paint p;
	private Context context;
	private final int levelOneValue = 35, levelOneEnd = 42, levelTwoValue = 20,
			levelTwoEnd = 100, levelThreeValue = 90, levelThreeEnd = 180; // 分度值文字

	public TimeRulerView(Context context, int level) {
		super(context);
		this.context = context;
		this.level = level;
		p = new Paint();
		init();
	}

	private void init() {
		lineColor = Color.parseColor("#D0A6B1");
		textColor = Color.parseColor("#966c75");
		tickHeight = AppUtils.dipToPx(context, 10); // 刻度高度
		spacing = AppUtils.dipToPx(context, 14); // 刻度间留出间距
		groupWidth = AppUtils.dipToPx(context, 70); // 一组刻度的长度
		labelY = AppUtils.dipToPx(context, 50); // 文字高度y坐标
		height = AppUtils.dipToPx(context, 70);
		float end = 0;
		// Any other level keeps startValue 0, end 0 and step 1, which gives a width of spacing/2
		// plus two label pairs.
		if (level == 1) {
			step = 1;
			startValue = levelOneValue;
			end = levelOneEnd;
		} else if (level == 2) {
			step = 1;
			startValue = levelTwoValue;
			end = levelTwoEnd;
		} else if (level == 3) {
			step = 10;
			startValue = levelThreeValue;
			end = levelThreeEnd;
		}
		// Level 1 gives (42 - 35) / 1 + 2 = 9 pairs of groups, so the width is 7 + 9 × 140 = 1267
		// dp. Level 3 gives (180 - 90) / 10 + 2 = 11 pairs, so 7 + 1540 = 1547 dp. spacing / 2
		// uses integer division.
		totalWidth = (spacing / 2 + groupWidth * 2 * ((end - startValue) / step + 2)); // 总长度
		setLayoutParams(new LinearLayout.LayoutParams((int)totalWidth, (int)height));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.scale(scale, scale);
		int id = canvas.getSaveCount();
		canvas.save();
		p.setAntiAlias(true);
		canvas.drawColor(Color.TRANSPARENT);
		p.setStrokeWidth(8f);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(lineColor);
		p.setTextSize(AppUtils.dipToPx(context, 22));
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(Paint.Align.CENTER);
		// With 70 dp groups and 14 dp spacing, each group gets five short ticks, the first at the
		// group start.
		for (int x = spacing / 2; x < totalWidth; x += groupWidth) { // 从数轴左0.5格开始
			// 这是刻度线

			for (int i = x; i < x + groupWidth; i += spacing) {
				canvas.drawLine(i, 0, i, tickHeight, p);
			}
			// 组起始处最长的线
			canvas.drawLine(x, 0, x, tickHeight * 2, p);

		}
		p.setStrokeWidth(6f);
		int i = startValue;
		p.setColor(textColor);
		// Text is centered on each label position at height labelY.
		for (int x = spacing / 2; x < totalWidth; x += groupWidth * 2) { // 数字文字居中
			// The first position, spacing/2, gets no label, so startValue sits two groups in. For
			// level 1, labels fall at 147, 287, … up to 1127 dp: eight labels from 35 to 42.
			if (x != spacing / 2 && x != x + groupWidth * 2) {
				canvas.drawText("" + i, x, labelY, p);
				i+=step;
			}
		}
		canvas.restoreToCount(id);
	}

}
