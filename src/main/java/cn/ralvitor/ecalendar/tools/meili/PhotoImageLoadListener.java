/*
 * Runs when a page's full image has loaded. For the page the user opened, it plays the enter
 * animation once, starting from the thumbnail's size and location. pagerEnabled in the activity
 * acts as a one-shot flag: the first matching load clears it, so later loads skip the animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoadListener;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

class PhotoImageLoadListener implements ImageLoadListener {
    final MediaImagePagerAdapter adapter;
    final ETNetworkImageView imageView;
    final View infoView;
    final PhotoView photoView;

    PhotoImageLoadListener(MediaImagePagerAdapter adapter, ETNetworkImageView imageView, View infoView, PhotoView photoView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.infoView = infoView;
        this.photoView = photoView;
    }

    @Override
    public void onImageReady(ETNetworkImageView view) {
        // Only this callback hides the thumbnail and progress view; onImageReadyWithPath leaves
        // them as they are.
        imageView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        // The view's tag must be an Integer, or the cast throws; comparing it with the int
        // position unboxes it, so values are compared, not references.
        if((Integer)view.getTag() == adapter.activity.currentPosition && adapter.activity.pagerEnabled){
            adapter.activity.pagerEnabled = false;
            photoView.setThumbnailBounds(adapter.activity.smallWidth, adapter.activity.smallHeight, adapter.activity.locationX, adapter.activity.locationY);
            photoView.startEnterAnimation();
        }

    }

    @Override
    public void onImageReadyWithPath(ETNetworkImageView view, String path) {
        // Same one-shot check as onImageReady, reached when the image arrives with a file path.
        if((Integer)view.getTag() == adapter.activity.currentPosition && adapter.activity.pagerEnabled){
            adapter.activity.pagerEnabled = false;
            photoView.setThumbnailBounds(adapter.activity.smallWidth, adapter.activity.smallHeight, adapter.activity.locationX, adapter.activity.locationY);
            photoView.startEnterAnimation();
        }
    }
}
