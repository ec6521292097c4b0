/*
 * Places a loaded screenshot into its view. It maps the URL to an index through imageIndexes,
 * caches the bitmap in imageBitmaps under that view, shows it, and sets the view's width to keep
 * the bitmap's aspect ratio, with 4 dp margins on each side. A null bitmap is ignored.
 */
package cn.ralvitor.ecalendar.settings;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ImageLoadCallback;

/**
 * 截图加载后回调函数
 */
class ScreenshotLoadCallback implements ImageLoadCallback {
	final AppsGamesDetailActivity activity;

	ScreenshotLoadCallback(AppsGamesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			// The URL must be a key in imageIndexes; unboxing a missing entry throws.
			int position = activity.imageIndexes.get(url);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			activity.imageBitmaps.put(activity.screenshotViews[position], bitmap);
			activity.screenshotViews[position].setImageBitmap(activity.imageBitmaps.get(activity.screenshotViews[position]));
			// Width scales with imageWidth, for example imageWidth 400 and a 480×800 bitmap give
			// 400*480/800 = 240.
			width = activity.imageWidth * width / height;
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayoutParams.leftMargin = AppUtils.dipToPx(activity.getApplicationContext(), 4);
			linearLayoutParams.rightMargin = AppUtils.dipToPx(activity.getApplicationContext(), 4);
			activity.screenshotViews[position].setLayoutParams(linearLayoutParams);
		}
	}
}
