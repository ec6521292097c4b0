/*
 * Lazily creates one Volley request queue and one ImageLoader, and hands out the loader. The
 * loader is backed by a BitmapLruCache sized to an eighth of the maximum heap.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

	public static VolleyManager instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private VolleyManager(Context context) {
		super();
		// The application context is used, so the queue does not hold on to the caller's activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		// One eighth of the heap limit (256 MB gives 33554432 bytes) is the image cache size.
		int catchSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(catchSize));
	}
	
	/**
	 * Not synchronized, and the instance field is public, so callers could replace it directly.
	 */
	public static VolleyManager getInstance(Context context){
		if(instance==null)
			instance = new VolleyManager(context);
		return instance;
	}
	
	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	

}
