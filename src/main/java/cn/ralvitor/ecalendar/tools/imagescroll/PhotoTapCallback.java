package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.View;

/**
 * Told of a single tap on a PhotoView, at view coordinates x, y.
 */
public interface PhotoTapCallback {
    void onViewTap(View view, float x, float y);
}
