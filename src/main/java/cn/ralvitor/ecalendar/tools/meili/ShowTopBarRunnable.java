/*
 * Delayed task posted by PhotoZoomListener that leaves the image detail preview container visible
 * after its fade-in.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowTopBarRunnable implements Runnable {
    final PhotoZoomListener listener;

    ShowTopBarRunnable(PhotoZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.previewContainer.setVisibility(View.VISIBLE);
    }
}
