package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can clip what it draws to a circle or a rounded rectangle.
 */
public class ETImageView extends ImageView {

    private ImageShape displayMode = ImageShape.NORMAL;
    /** Corner radius of ROUNDED in pixels; below 0 means the default of 5dp. */
    private int roundedPixel = -1;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ETImageView(Context context) {
        super(context);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayMode(ImageShape mode) {
        displayMode = mode;
        invalidate();
    }

    public void setImageRoundedPixel(int pixel) {
        roundedPixel = pixel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayMode == ImageShape.NORMAL) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (displayMode == ImageShape.CIRCLE) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            float radius = roundedPixel >= 0 ? roundedPixel : AppUtils.dipToPx(getContext(), 5);
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
