/*
 * Image load callback that ImagePagerAdapter gives to each PhotoView; both ready notifications,
 * with or without the image path, take no action.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class ImageLoadListener implements cn.ralvitor.ecalendar.manager.ImageLoadListener{
	final ImagePagerAdapter adapter;
	
	ImageLoadListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageReady(ETNetworkImageView imageView) {
	}

	@Override
	public void onImageReadyWithPath(ETNetworkImageView imageView,
			String imagePath) {
	}
}
