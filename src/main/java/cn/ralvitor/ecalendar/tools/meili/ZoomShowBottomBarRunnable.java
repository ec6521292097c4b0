/*
 * Delayed task posted by PhotoZoomListener that leaves the image detail preview layout visible
 * after its slide-in animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ZoomShowBottomBarRunnable implements Runnable {
    final PhotoZoomListener listener;

    ZoomShowBottomBarRunnable(PhotoZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.previewLayout.setVisibility(View.VISIBLE);
    }
}
