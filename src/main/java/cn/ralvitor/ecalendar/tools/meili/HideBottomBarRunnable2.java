package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Posted 300 ms after PhotoZoomListener slides the bottom bar out. It keeps the bar GONE.
 */
class HideBottomBarRunnable2 implements Runnable {
    final PhotoZoomListener listener;

    HideBottomBarRunnable2(PhotoZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.previewLayout.setVisibility(View.GONE);
    }
}
