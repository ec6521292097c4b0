/*
 * Fetches an image off the UI thread for a RichEditImageGetter and fills a placeholder drawable
 * already placed in the text. The background step downloads with the getter's shared
 * UrlImageLoader and decodes the local file through the getter's loadDrawable. The main-thread
 * step installs the result and sends message 1 to the getter's handler so the edit text lays out
 * again.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;

public class ImageDownloadTask extends AsyncTask {
	CenteredDrawable placeholder;
	final RichEditImageGetter imageGetter;
	String path = "";

	public ImageDownloadTask(RichEditImageGetter richEditImageGetter, CenteredDrawable centeredDrawable) {
		super();
		this.imageGetter = richEditImageGetter;
		this.placeholder = centeredDrawable;
	}

	public Drawable downloadImage(String imgurl, String thumbUrl) {
		String curPath;
		// The loader lives on the getter and is created on first use, so later tasks reuse one
		// instance and the same icon cache directory.
		if (this.imageGetter.imageDownloader == null) {
			this.imageGetter.imageDownloader = new UrlImageLoader(CachePaths.iconDir);
		}
		curPath = this.imageGetter.imageDownloader.download(imgurl, thumbUrl);
		AppUtils.log("下载jieshu..." + imgurl);
		return this.imageGetter.loadDrawable(curPath);
	}

	protected Drawable downloadInBackground(String... objects) {
		String imgurl = objects[0];
		String thumbUrl = objects[1];
		AppUtils.log("开始下载..." + imgurl);
		return downloadImage(imgurl, thumbUrl);
	}

	protected void onImageLoaded(Drawable drawable) {
		// A null result, from a failed download, decode or caught error in loadDrawable, leaves
		// the placeholder blank and sends no refresh.
		if (drawable != null) {
			AppUtils.log("i", "MyRichEditTextImageGetter", "download is finish");
			// Gives the placeholder the image's intrinsic size, so it takes up real space once the
			// text is laid out again.
			this.placeholder.setBounds(
					0,
					0,
					drawable.getIntrinsicWidth() + 0,
					drawable.getIntrinsicHeight() + 0);
			this.placeholder.drawable = drawable;
			this.placeholder.invalidateSelf();
			this.imageGetter.handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The cast succeeds because getDrawable passes a String[] as the varargs array itself; an
	 * array built as Object[] would throw ClassCastException here.
	 */
	@Override
	protected Object doInBackground(Object[] objects) {
		return downloadInBackground((String[]) objects);
	}

	@Override
	protected void onPostExecute(Object drawable) {
		onImageLoaded((Drawable) drawable);
	}
}
