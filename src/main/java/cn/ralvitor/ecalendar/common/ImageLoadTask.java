/*
 * Loads an image off the UI thread and hands it to a DrawableCallback. It downloads the URL
 * through the holder's UrlImageLoader into CachePaths.iconDir, then decodes the saved file with
 * holder.decodeScaled. The result is stored on the holder and the callback is notified only when
 * the decode gives a non-null drawable.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.UrlImageLoader;

public class ImageLoadTask extends AsyncTask {
	final ImageHolder holder;
	DrawableCallback callback;
    String key = "";

    public ImageLoadTask(ImageHolder h, DrawableCallback d) {
        this.holder = h;
        this.callback = d;
    }

    public Drawable resolveDrawable(String url, String name) {
    	// The loader is created on first use and kept on the holder, so later tasks for the same
    	// holder reuse it.
    	if (holder.loader == null) {
    		holder.loader = new UrlImageLoader(CachePaths.iconDir);
    	}
        String path = holder.loader.download(url, name);
        return holder.decodeScaled(path);
    }

    protected Drawable loadDrawableInBackground(String... st) {
        // Expects the URL at index 0 and the cache file name at index 1 (ImageHolder.load).
        return this.resolveDrawable(st[0], st[1]);
    }

    protected void applyDrawable(Drawable back) {
        // A null result leaves holder.drawable unchanged and skips the callback.
        if (back != null) {
        	holder.drawable = back;
        	callback.onDrawableLoaded(holder);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Every parameter must be a String, or the typed copy throws ArrayStoreException.
        return loadDrawableInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
    	applyDrawable((Drawable)result);
    }
}
