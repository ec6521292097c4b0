package cn.ralvitor.ecalendar;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ImageLoadCallback;

/**
 * Receives the market icon when UrlImageLoader finishes loading later, and hands it to the activity.
 */
class IconLoadCallback implements ImageLoadCallback {
	final EcalendarHealthHandler handler;

	IconLoadCallback(EcalendarHealthHandler handler) {
		this.handler = handler;
	}

	public void onBitmapLoaded(Bitmap bitmapDefault, String imageUrl) {
		AppUtils.log("check setMarketButtonData  " + bitmapDefault);
		handler.activity.showAd(bitmapDefault);
	}
}
