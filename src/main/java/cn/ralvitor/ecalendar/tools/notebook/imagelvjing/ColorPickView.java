/*
 * Draws a fixed horizontal color gradient the width of the screen and 100 px tall, and turns a
 * touch's x position into a color blended from that gradient. Each touch stores the color in
 * selectedColor and moves the slider image to the finger. Only lifting the finger passes the color
 * to the listener, so setOnColorPicked must be called before the first touch ends.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class ColorPickView extends View {
	private Paint paint;
	private DisplayMetrics displayMetrics;
	private Shader gradientShader = null;
	private Bitmap indicatorBitmap;
	private int centerX;
	private float touchX = 0;
	private int[] gradientColors;
	private int selectedColor;
	private OnColorPickedListener listener;

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Seven stops, from black on the left to red on the right; pickColor splits the 0..1 range
		// into six equal segments between them.
		gradientColors = new int[] { Color.BLACK, Color.MAGENTA, Color.BLUE,
				Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
		displayMetrics = context.getResources().getDisplayMetrics();
		// The shader spans the full screen width, not the view's measured width, so the gradient
		// and the touch mapping both assume the view fills the screen.
		gradientShader = new LinearGradient(0, 0, displayMetrics.widthPixels,
				100, gradientColors, null, Shader.TileMode.CLAMP);
		paint = new Paint();
		centerX = displayMetrics.widthPixels / 2;
		setLayoutParams(new LinearLayout.LayoutParams(
				displayMetrics.widthPixels, 100));
		// 滑块图片
		indicatorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.notebook_slide_indicator);
	}

	/**
	 * Rounds the scaled difference before adding the start value; for example, from 255 to 0 at t
	 * 0.5 gives Math.round(-127.5) + 255 = 128.
	 */
	private int lerp(int from, int to, float t) {
		return Math.round((to - from) * t) + from;
	}

	/**
	 * At or past either end, the end color is used directly, still updating selectedColor and
	 * calling the listener on confirm.
	 */
	private int pickColor(int[] colors, float unit, boolean isConfirm) {
		if (unit <= 0) {
			selectedColor = colors[0];
			if (isConfirm) {
				listener.onColorPicked(selectedColor);
			}
			return selectedColor;
		}
		if (unit >= 1) {
			selectedColor = colors[colors.length - 1];
			if (isConfirm) {
				listener.onColorPicked(selectedColor);
			}
			return selectedColor;
		}

		// Because unit is strictly inside (0, 1) here, p stays below 6 and i is at most 5, so
		// colors[i + 1] is always in range.
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i + 1];
		// Each ARGB channel is blended on its own; unit 0.25 gives p 1.5 and i 1, so magenta and
		// blue are mixed at 0.5, giving a=255, r=128, g=0, b=255.
		int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
		int r = lerp(Color.red(c0), Color.red(c1), p);
		int g = lerp(Color.green(c0), Color.green(c1), p);
		int b = lerp(Color.blue(c0), Color.blue(c1), p);
		selectedColor = Color.argb(a, r, g, b);
		
		if (isConfirm) {
			listener.onColorPicked(selectedColor);
		}
		return selectedColor;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setShader(gradientShader);
		// 画颜色
		canvas.drawRect(0, 0, displayMetrics.widthPixels, 100, paint);
		// 画滑块
		canvas.drawBitmap(indicatorBitmap, touchX, 0, new Paint());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Subtracting centerX and then adding it back leaves the raw x, which is clamped to
		// 0..2*centerX; on a 1080 px screen, a touch at 270 gives unit 0.25.
		float distance =  event.getX() - centerX;
		touchX = event.getX();
		distance = Math.min(centerX * 2, distance + centerX);
		distance = Math.max(0, distance);

		float unit = distance / (centerX * 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pickColor(gradientColors, unit, false);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			pickColor(gradientColors, unit, false);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			pickColor(gradientColors, unit, true);
			invalidate();
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving after DOWN.
		return true;
	}

	/**
	 * 设置颜色选择完成的回调
	 */
	public void setOnColorPicked(OnColorPickedListener listener) {
		this.listener = listener;
	}
}
