/*
 * Quadratic ease-out curve: f(t) = -t(t-2) = 2t - t², so f(0)=0, f(0.5)=0.75 and f(1)=1, moving
 * fast at first and then slowing down.
 */
package cn.ralvitor.ecalendar.common;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {
    final MyGestureView gestureView;

    EaseOutInterpolator(MyGestureView view) {
        this.gestureView = view;
    }

    @Override
    public float getInterpolation(float input) {
        return -input * (input - 2.0F);
    }
}
