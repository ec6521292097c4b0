/*
 * Listener that reports the end of an image animation, identified by index, to the
 * SmoothImageView's animation listener.
 */
package cn.ralvitor.ecalendar.view;

import android.animation.Animator;

class AnimatorStateListener implements Animator.AnimatorListener {
    final SmoothImageView imageView;
    final int index;

    AnimatorStateListener(SmoothImageView imageView, int index) {
        this.imageView = imageView;
        this.index = index;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Only index 1 resets the view's state to 0. Every index is still passed to the listener
        // when one is set.
        if (this.index == 1) {
            this.imageView.state = 0;
        }
        if (this.imageView.animationListener != null) {
            this.imageView.animationListener.onAnimationFinished(this.index);
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
