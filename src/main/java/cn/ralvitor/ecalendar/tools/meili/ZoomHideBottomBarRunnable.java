/*
 * Delayed task posted by PhotoZoomListener that leaves the image detail preview layout hidden
 * after its slide-out animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ZoomHideBottomBarRunnable implements Runnable {
    final PhotoZoomListener listener;

    ZoomHideBottomBarRunnable(PhotoZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.previewLayout.setVisibility(View.GONE);
    }
}
