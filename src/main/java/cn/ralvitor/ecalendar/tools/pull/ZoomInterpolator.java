package cn.ralvitor.ecalendar.tools.pull;

import android.view.animation.Interpolator;

/**
 * Cubic ease-out: fast at first, slowing to the end.
 */
class ZoomInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        float f = t - 1.0f;
        return f * f * f + 1.0f;
    }
}
