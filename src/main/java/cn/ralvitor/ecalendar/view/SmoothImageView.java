package cn.ralvitor.ecalendar.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Image view that can grow out of a thumbnail (enter) and shrink back into it (exit). While
 * animating it draws the picture itself: cropped to the moving rectangle over a black backdrop
 * that fades in or out. When an animation ends the transform listener gets 1 (enter) or 2 (exit).
 */
public class SmoothImageView extends ETNetworkImageView {

    private static final int STATE_ENTER = 1;
    private static final int STATE_EXIT = 2;

    /** 0 while the view draws normally, else the running (or pending) animation. */
    int state = 0;
    OnAnimationFinishedListener animationListener;
    ImageTransformState transform;
    int bgAlpha = 0;
    private boolean animationStarted = false;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbX;
    private int thumbY;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTransformListener(OnAnimationFinishedListener listener) {
        animationListener = listener;
    }

    /**
     * Size and screen position of the thumbnail the picture comes from or goes back to.
     */
    public void setThumbnailBounds(int width, int height, int x, int y) {
        thumbWidth = width;
        thumbHeight = height;
        thumbX = x;
        thumbY = y;
    }

    public void startEnterAnimation() {
        state = STATE_ENTER;
        animationStarted = false;
        invalidate();
    }

    public void startExitAnimation() {
        state = STATE_EXIT;
        animationStarted = false;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Start: the thumbnail rectangle, picture cropped to fill it. End: the picture fitted in the
     * view.
     */
    private boolean initTransform() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return false;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        int[] location = new int[2];
        getLocationOnScreen(location);
        transform = new ImageTransformState(this);
        transform.startScale = Math.max(thumbWidth / imageWidth, thumbHeight / imageHeight);
        transform.startRect = new ImageRect(this);
        transform.startRect.left = thumbX - location[0];
        transform.startRect.top = thumbY - location[1];
        transform.startRect.width = thumbWidth;
        transform.startRect.height = thumbHeight;
        transform.endScale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
        transform.endRect = new ImageRect(this);
        transform.endRect.width = imageWidth * transform.endScale;
        transform.endRect.height = imageHeight * transform.endScale;
        transform.endRect.left = (getWidth() - transform.endRect.width) / 2;
        transform.endRect.top = (getHeight() - transform.endRect.height) / 2;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 0) {
            super.onDraw(canvas);
            return;
        }
        if (!animationStarted) {
            if (!initTransform()) {
                super.onDraw(canvas);
                return;
            }
            animationStarted = true;
            if (state == STATE_ENTER) {
                transform.setStartState();
            } else {
                transform.setEndState();
            }
            startTransform();
        }
        canvas.drawARGB(bgAlpha, 0, 0, 0);
        Drawable drawable = getDrawable();
        ImageRect rect = transform.currentRect;
        canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.left + rect.width, rect.top + rect.height);
        float drawWidth = drawable.getIntrinsicWidth() * transform.scale;
        float drawHeight = drawable.getIntrinsicHeight() * transform.scale;
        canvas.translate(rect.left + (rect.width - drawWidth) / 2, rect.top + (rect.height - drawHeight) / 2);
        canvas.scale(transform.scale, transform.scale);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    private void startTransform() {
        boolean enter = state == STATE_ENTER;
        ImageRect from = enter ? transform.startRect : transform.endRect;
        ImageRect to = enter ? transform.endRect : transform.startRect;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scale", enter ? transform.startScale : transform.endScale,
                        enter ? transform.endScale : transform.startScale),
                PropertyValuesHolder.ofFloat("left", from.left, to.left),
                PropertyValuesHolder.ofFloat("top", from.top, to.top),
                PropertyValuesHolder.ofFloat("width", from.width, to.width),
                PropertyValuesHolder.ofFloat("height", from.height, to.height),
                PropertyValuesHolder.ofInt("alpha", enter ? 0 : 255, enter ? 255 : 0));
        animator.setDuration(300);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.addListener(new AnimatorStateListener(this, state));
        animator.start();
    }
}
