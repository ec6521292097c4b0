/*
 * Delayed task posted by PhotoZoomListener that leaves the image detail preview container hidden
 * once its fade-out has run.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideTopBarRunnable implements Runnable {
    final PhotoZoomListener listener;

    HideTopBarRunnable(PhotoZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.previewContainer.setVisibility(View.GONE);
    }
}
