/*
 * Forwards a page tap to the pager view's image listener with all image URLs, the tapped position
 * and the image width; without a listener nothing happens.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class PagerImageClickListener implements PagerTouchListener {

	final ThreadPagerImageView pageView;

	PagerImageClickListener(ThreadPagerImageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onPageClick(View v, int pos) {
		if (pageView.clickListener != null) {
			pageView.clickListener.onImagesClick(v, pageView.imageUrls, pos, pageView.imageWidth);
		}
	}

}
