/*
 * Animator update listener that, on each frame, copies the animator's named values into the
 * SmoothImageView's transform rectangle, scale and background alpha. It then redraws the image
 * view and the window's decor view, so the background alpha change also shows outside the image.
 */
package cn.ralvitor.ecalendar.view;

import android.animation.ValueAnimator;
import android.app.Activity;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothImageView imageView;

    AnimationUpdateListener(SmoothImageView imageView) {
        this.imageView = imageView;
    }

    public synchronized void onAnimationUpdate(ValueAnimator animation) {
        // The animator must carry properties named scale, left, top, width and height as Float,
        // and alpha as Integer; any other type fails the cast.
        this.imageView.transform.scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
        this.imageView.transform.currentRect.left = ((Float) animation.getAnimatedValue("left")).floatValue();
        this.imageView.transform.currentRect.top = ((Float) animation.getAnimatedValue("top")).floatValue();
        this.imageView.transform.currentRect.width = ((Float) animation.getAnimatedValue("width")).floatValue();
        this.imageView.transform.currentRect.height = ((Float) animation.getAnimatedValue("height")).floatValue();
        this.imageView.bgAlpha = ((Integer) animation.getAnimatedValue("alpha")).intValue();
        // The view's context must be an Activity, or the cast used to reach the decor view throws.
        this.imageView.invalidate();
        ((Activity) this.imageView.getContext()).getWindow().getDecorView().invalidate();
    }
}
