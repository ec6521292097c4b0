/*
 * Handles a tap on a full-size photo: it animates the photo back toward its thumbnail spot and
 * hides every overlay on the page at once.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoTapCallback;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

class PhotoTapListener implements PhotoTapCallback {
    final MediaImagePagerAdapter adapter;
    final ETNetworkImageView imageView;
    final View infoView;

    PhotoTapListener(MediaImagePagerAdapter adapter, ETNetworkImageView imageView, View infoView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.infoView = infoView;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Clears the black_50 background that ImageDetailStateListener set, before the exit
        // animation starts.
        adapter.activity.verticalPager.setBackgroundColor(adapter.activity.getResources().getColor(R.color.transparent));
        // The first two entries of the returned array are used as the x and y of the thumbnail
        // bounds.
        int[] loc = adapter.activity.computeThumbLocation();
        ((PhotoView)view).setThumbnailBounds(adapter.activity.smallWidth, adapter.activity.smallHeight, loc[0], loc[1]);
        ((PhotoView)view).startExitAnimation();
        // Hides both preview views immediately, without the fades used by zoom, along with this
        // page's thumbnail and progress view.
        adapter.activity.previewContainer.setVisibility(View.GONE);
        adapter.activity.previewLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }
}
