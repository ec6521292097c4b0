package cn.ralvitor.ecalendar.view;

import android.animation.ValueAnimator;
import android.app.Activity;

/**
 * Copies each animated frame's values into the owning view's transform and background alpha, then
 * redraws.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothImageView SMOOTH;

    AnimationUpdateListener(SmoothImageView this_) {
        this.SMOOTH = this_;
    }

    public synchronized void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply float values scale, left, top, width and height, and an integer
        // alpha. A missing one returns null and unboxing it throws.
        this.SMOOTH.transform.scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
        this.SMOOTH.transform.currentRect.left = ((Float) animation.getAnimatedValue("left")).floatValue();
        this.SMOOTH.transform.currentRect.top = ((Float) animation.getAnimatedValue("top")).floatValue();
        this.SMOOTH.transform.currentRect.width = ((Float) animation.getAnimatedValue("width")).floatValue();
        this.SMOOTH.transform.currentRect.height = ((Float) animation.getAnimatedValue("height")).floatValue();
        this.SMOOTH.bgAlpha = ((Integer) animation.getAnimatedValue("alpha")).intValue();
        this.SMOOTH.invalidate();
        ((Activity) this.SMOOTH.getContext()).getWindow().getDecorView().invalidate();
    }
}
