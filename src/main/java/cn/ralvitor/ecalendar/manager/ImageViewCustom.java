/*
 * An ImageView that can draw its image as a circle or a rounded rectangle, with an optional
 * circular border, by turning the current drawable into a bitmap and painting it through a
 * BitmapShader. Each setImage* call stores that bitmap and calls updateShader, which sizes the
 * rects and radii from the view and builds a center-crop shader matrix; onSizeChanged and
 * setBorderWidth rebuild it as well. onDraw paints the shape from this shared state, defers to
 * ImageView when no shape is set, and draws star resources centred over a background. A
 * SimpleCallback fires when a null or recycled bitmap is set or found while drawing, or when a
 * resource yields no drawable.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

import java.lang.reflect.Field;

public class ImageViewCustom extends ImageView {
	private final String tag = "ImageViewCustom";
	/**
	 * Cached once positive by getCustomWidth, or set directly by setCustomBitmapWidth; layout
	 * changes never reset it.
	 */
	private int customWidth = 0;
	private boolean animationEnabled = false;

	private final RectF contentRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private int borderColor = Color.WHITE;
	private int borderWidth = 0;
	private int roundRadius = 16;
	/**
	 * Holds the last id passed to setImageResource and is cleared to 0 by setImageBitmap. onDraw
	 * uses it to find star resources and to decide whether a recycled bitmap fires the callback.
	 */
	private int resourceId = 0;

	private Bitmap bitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;
	private float outerRadius;
	private float innerRadius;
	/**
	 * initialized becomes true at the end of initView. updateShader calls that arrive earlier set
	 * pendingShader, and initView replays them.
	 */
	private boolean initialized;
	private boolean pendingShader;

	/**
	 * shapeMode takes these values, either from the displayMode attribute or from setCircleShape
	 * and setImageRoundedMode.
	 */
	private final int SHAPE_NONE = 0;
	private final int SHAPE_CIRCLE = 1;
	private final int SHAPE_ROUND_RECT = 2;
	private int shapeMode = SHAPE_NONE;

	private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
	private static final Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;

	private SimpleCallback recycleCallback;

	private Context context;

	public ImageViewCustom(Context context) {
		this(context, false);
	}

	public ImageViewCustom(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray attributes = context
				.obtainStyledAttributes(attrs,
						R.styleable.ImageViewCustom);
		// displayMode is read only when present, otherwise shapeMode
		// stays SHAPE_NONE.
		if (attributes.hasValue(R.styleable.ImageViewCustom_displayMode))
			shapeMode = attributes.getInteger(R.styleable.ImageViewCustom_displayMode, SHAPE_NONE);
		attributes.recycle();
		initView();
	}

	/**
	 * With this constructor shapeMode stays SHAPE_NONE until setCircleShape or setImageRoundedMode
	 * is called.
	 */
	public ImageViewCustom(Context context, boolean enableAnimation) {
		super(context);
		this.context = context;
		animationEnabled = enableAnimation;
		initView();
	}

	/**
	 * Returns 0 when the field can't be read, is not positive, or equals Integer.MAX_VALUE.
	 */
	private int readImageViewIntField(Object obj, String fieldName) {
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int value = (Integer) field.get(obj);
			if (value > 0 && value < Integer.MAX_VALUE) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A BitmapDrawable's own bitmap is returned as is. A ColorDrawable becomes a 1x1 bitmap, which
	 * the CLAMP shader stretches to one colour. Other drawables are rendered at intrinsic size.
	 * Returns null for null input, for a drawable with no intrinsic size, or on OutOfMemoryError.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap result = null;
		if (drawable == null)
			return result;
		if (drawable instanceof BitmapDrawable) {
			result = ((BitmapDrawable) drawable).getBitmap();
			return result;
		}
		try {
			Bitmap createdBitmap;
			Canvas canvas;
			if ((drawable instanceof ColorDrawable)) {
				createdBitmap = Bitmap.createBitmap(1, 1, defaultConfig);
				canvas = new Canvas(createdBitmap);
			} else {
				createdBitmap = Bitmap.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), defaultConfig);
				canvas = new Canvas(createdBitmap);
			}
			drawable.setBounds(0, 0, canvas.getWidth(),
					canvas.getHeight());
			drawable.draw(canvas);
			result = createdBitmap;
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {
		}
		return result;
	}

	private void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Circle mode forces CENTER_CROP only here, so a circle set later through setCircleShape
		// leaves the scale type unchanged.
		if (shapeMode == SHAPE_CIRCLE)
			super.setScaleType(defaultScaleType);
		initialized = true;
		if (pendingShader) {
			updateShader();
			pendingShader = false;
		}
	}

	/**
	 * With no shape there is no shader work. Before initView the work is deferred, and with no
	 * bitmap nothing is rebuilt, so fillPaint keeps any earlier shader.
	 */
	private void updateShader() {
		if (shapeMode == SHAPE_NONE) {
			return;
		} else if (!initialized) {
			pendingShader = true;
			return;
		}
		if (bitmap == null)
			return;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		fillPaint.setAntiAlias(true);
		fillPaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0.0f, 0.0f, getWidth(), getHeight());

		// Example: a 100x80 view with border 4 gives innerRadius min(38, 48) = 38, and contentRect
		// (4,4)-(96,76), which is 92x72, so outerRadius is min(36, 46) = 36.
		innerRadius = Math.min((viewRect.height() - borderWidth) / 2.0f,
				(viewRect.width() - borderWidth) / 2.0f);
		contentRect.set(borderWidth, borderWidth,
				viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		outerRadius = Math.min(contentRect.height() / 2.0f,
				contentRect.width() / 2.0f);

		updateShaderMatrix();
		invalidate();
	}

	/**
	 * Center-crop: the bitmap is scaled on the axis that fills contentRect and the overflow is
	 * centred. For a 200x100 bitmap in 92x72, 200*72 > 92*100, so scale = 0.72, the scaled width
	 * is 144, dx = -26, and the translation becomes (int)(-25.5) + border 4 = -21.
	 */
	private void updateShaderMatrix() {
		float dx = 0.0f;
		float dy = 0.0f;
		float scale;
		shaderMatrix.set(null);
		if (bitmapWidth * contentRect.height() > contentRect.width()
				* bitmapHeight) {
			scale = contentRect.height() / bitmapHeight;
			dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = contentRect.width() / bitmapWidth;
			dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
				(int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
	}

	/**
	 * Only sets the mode; the shader is built on the next updateShader, from a setImage* call or a
	 * size change.
	 */
	public void setCircleShape() {
		shapeMode = SHAPE_CIRCLE;
		return;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * With no cached value, an unmeasured MATCH_PARENT view with no max width returns 0 and caches
	 * nothing, so a later call tries again.
	 */
	public int getCustomWidth() {
		ViewGroup.LayoutParams layoutParams;
		if (customWidth > 0) {
			return customWidth;
		}
		layoutParams = getLayoutParams();
		if ((layoutParams != null)
				&& (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT))
			customWidth = getWidth(); // Get actual image width
		if ((customWidth <= 0) && (layoutParams != null)) {
			customWidth = layoutParams.width; // Get layout width parameter
		}
		if (customWidth <= 0) {
			customWidth = readImageViewIntField(this, "mMaxWidth"); // Check for
																	// the
																	// maximum
		}
		return customWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// resourceId 0 means the image came from a bitmap or a drawable. A recycled bitmap
			// there is not drawn, since drawing a recycled bitmap throws; the callback fires
			// instead.
			if (resourceId == 0 && bitmap != null && bitmap.isRecycled()) {
				if (recycleCallback != null)
					recycleCallback.onFinished();
			} else {
				if (shapeMode == SHAPE_CIRCLE) {
					// Integer division centres on whole pixels. The fill uses outerRadius and the
					// border stroke uses innerRadius.
					canvas.drawCircle((getWidth()) / 2,
							(getHeight()) / 2, outerRadius, fillPaint);
					if (borderWidth != 0) {
						canvas.drawCircle((getWidth()) / 2,
								(getHeight()) / 2, innerRadius, borderPaint);
					}
				} else if (shapeMode == SHAPE_ROUND_RECT) {
					canvas.drawRoundRect(contentRect, roundRadius,
							roundRadius, fillPaint);
				} else {
					super.onDraw(canvas);
				}
				// Star resources are decoded on every draw, drawn centred over the background set
				// in setImageResource, and then recycled.
				if (resourceId == R.drawable.star0
						|| resourceId == R.drawable.star1
						|| resourceId == R.drawable.star_full) {
					Bitmap starBitmap = BitmapFactory.decodeResource(
							getResources(), resourceId);
					int width = getWidth();
					int height = getHeight();
					canvas.drawBitmap(starBitmap,
							(width - starBitmap.getWidth()) / 2,
							(height - starBitmap.getHeight()) / 2, null);
					starBitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}

	/**
	 * Only the colour changes, so updating the paint and redrawing is enough, without rebuilding
	 * the shader.
	 */
	public void setBorderColor(int color) {
		if (color == borderColor)
			return;

		borderColor = color;
		borderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * Border width changes contentRect and both radii, so the shader is rebuilt.
	 */
	public void setBorderWidth(int width) {
		if (width == borderWidth)
			return;
		borderWidth = width;
		updateShader();
	}

	public void setCallBackWhenDrawRecycled(SimpleCallback callback) {
		recycleCallback = callback;
	}

	public void setCustomBitmapWidth(int width) {
		customWidth = width;
	}

	public void setEnableAnimation(boolean enable) {
		animationEnabled = enable;
		return;
	}

	/**
	 * Resetting resourceId turns off the star overlay and turns on onDraw's recycled check. A null
	 * or recycled bitmap is stored but is not passed to ImageView, and it fires the callback.
	 * Otherwise the image fades in from 0 to 1 over 240 ms when animation is enabled.
	 */
	public void setImageBitmap(Bitmap bm) {
		resourceId = 0;
		bitmap = bm;
		if (bitmap != null && (!bitmap.isRecycled()))
			;
		else {
			if (recycleCallback != null)
				recycleCallback.onFinished();
			return;
		}
		super.setImageBitmap(bm);
		updateShader();
		if (animationEnabled) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(240L);
			startAnimation(fadeIn);
		}
	}

	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = drawableToBitmap(drawable);
		updateShader();
	}

	public void setImageResource(int resid) {
		resourceId = resid;
		// Star ids show a shared background drawable, and onDraw draws the star on top. The shader
		// bitmap comes from whatever drawable ImageView now holds.
		if (resourceId == R.drawable.star0 || resourceId == R.drawable.star1
				|| resourceId == R.drawable.star_full) {
			super.setImageResource(R.drawable.seg_rating_star_background);
		} else {
			super.setImageResource(resid);
		}

		if (getDrawable() == null && recycleCallback != null) {
			recycleCallback.onFinished();
		}
		bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}

	public void setImageRoundedMode(int radius) {
		shapeMode = SHAPE_ROUND_RECT;
		roundRadius = radius;
		return;
	}

	/**
	 * ImageView resolves the uri, and the drawable it ends up with is then converted to a bitmap
	 * for the shader.
	 */
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
}
