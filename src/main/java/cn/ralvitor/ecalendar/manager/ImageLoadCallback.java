package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, a bitmap that UrlImageLoader loaded in the background, with its URL.
 */
public interface ImageLoadCallback{
	void onBitmapLoaded(Bitmap bitmap, String url);
}
