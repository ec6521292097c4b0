/*
 * Tapping a photo starts its exit animation back toward the thumbnail. The root background turns
 * transparent, and the bottom bar is hidden.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoTapCallback;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

class PhotoTapListener implements PhotoTapCallback{

	final ImagePagerAdapter adapter;
	
	PhotoTapListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		adapter.viewer.rootLayout.setBackgroundColor(adapter.viewer.getResources()
                .getColor(R.color.transparent));
        // The thumbnail location is read at tap time, with index 0 as x and index 1 as y, while
        // the size comes from the viewer's smallWidth and smallHeight.
        int[] loc = adapter.viewer.getThumbnailLocation();
        ((PhotoView) view).setThumbnailBounds(adapter.viewer.smallWidth, adapter.viewer.smallHeight, loc[0], loc[1]);
        ((PhotoView) view).startExitAnimation();
        adapter.viewer.bottomLayout.setVisibility(View.GONE);
	}

}
