/*
 * Hides the image detail preview views while the photo is zoomed in, and brings them back when it
 * returns near normal size. Each change starts an animation, sets the final visibility at once,
 * and posts a runnable that sets the same visibility again 300 ms later.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.tools.imagescroll.PhotoScaleCallback;

class PhotoZoomListener implements PhotoScaleCallback {
    final MediaImagePagerAdapter adapter;

    PhotoZoomListener(MediaImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScale(float scale) {
        // The threshold is 1.1. For example, scale 1.25 hides the views, while 1.0 or 1.05 shows
        // them.
        if (scale >= 1.1) {
            // Checking visibility first means animations start only on a change of state, not on
            // every scale event.
            if (adapter.activity.previewContainer.getVisibility() == View.VISIBLE) {
                adapter.activity.previewContainer.startAnimation(adapter.activity.fadeOutAnim);
                adapter.activity.previewContainer.setVisibility(View.GONE);
                adapter.activity.previewContainer.postDelayed(new HideTopBarRunnable(PhotoZoomListener.this), 300);
            }

            // Same pattern for the bottom preview layout, with slide-out in place of fade-out.
            if (adapter.activity.previewLayout.getVisibility() == View.VISIBLE) {
                adapter.activity.previewLayout.startAnimation(adapter.activity.slideOutAnim);
                adapter.activity.previewLayout.setVisibility(View.GONE);
                adapter.activity.previewLayout.postDelayed(new ZoomHideBottomBarRunnable(PhotoZoomListener.this), 300);
            }
        } else {
            // The reverse path fades the container in, and only when it is currently gone.
            if (adapter.activity.previewContainer.getVisibility() == View.GONE) {
                adapter.activity.previewContainer.startAnimation(adapter.activity.fadeInAnim);
                adapter.activity.previewContainer.setVisibility(View.VISIBLE);
                adapter.activity.previewContainer.postDelayed(new ShowTopBarRunnable(PhotoZoomListener.this), 300);
            }
            // Slides the bottom layout back in, and only when it is currently gone.
            if (adapter.activity.previewLayout.getVisibility() == View.GONE) {
                adapter.activity.previewLayout.startAnimation(adapter.activity.slideInAnim);
                adapter.activity.previewLayout.setVisibility(View.VISIBLE);
                adapter.activity.previewLayout.postDelayed(new ZoomShowBottomBarRunnable(PhotoZoomListener.this), 300);
            }
        }
    }
}
