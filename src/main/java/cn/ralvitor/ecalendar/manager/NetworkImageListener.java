/*
 * Relays Volley image-load results to an ETNetworkImageView. On error, the view shows its error
 * drawable if one is set. Successful responses go to the view's onImageLoaded, either directly or
 * through a posted runnable.
 */
package cn.ralvitor.ecalendar.manager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class NetworkImageListener implements ImageListener{

	final ETNetworkImageView view;
	final boolean animate;
	
	NetworkImageListener(ETNetworkImageView view, boolean animate){
		this.view = view;
		this.animate = animate;
	}
	
	@Override
	public void onErrorResponse(VolleyError e) {
		// Zero means no error resource was set, so the view is left as it is.
		if (view.errorImageResId != 0) {
            view.setTheImageResource(view.errorImageResId);
        }
	}

	@Override
	public void onResponse(ImageContainer container, boolean isImmediate) {
		// An immediate response with animation on is deferred through post, so the view handles it
		// after the current call has returned.
		if(isImmediate && animate){
			view.post(new ImageResponseRunnable(this, container));
		}else{
			view.onImageLoaded(container, isImmediate, true);
		}
	}
}
