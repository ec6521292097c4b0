/*
 * Loads a network image into this view through a Volley ImageLoader, bounded by a width taken from
 * the view, its layout params, its max width or the screen. setImageUrl records the url, the
 * default resource and the listener, may add a width suffix to the url, notes a night-mode change
 * and then calls loadImage; onLayout calls loadImage again once sizes are known. loadImage keeps
 * the current request in imageContainer and cancels it when the url or mode changes. onImageLoaded
 * shows a container's bitmap or falls back to the default resource, and setImageResource and
 * onDetachedFromWindow drop the request.
 */
package cn.ralvitor.ecalendar.manager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.AppSettings;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

import java.lang.reflect.Field;

/**
 * 根据网络地址和imageview的尺寸（自适应尺寸）去加载图片
 */
public class ETNetworkImageView extends ETImageView {
	private String url;
	private int defaultImageResId;
	private ImageLoader imageLoader;
	private ImageContainer imageContainer;
	private ImageLoadListener listener;
	int errorImageResId;
	
	private boolean nightMode = false;
	/**
	 * Set by setImageUrl when nightMode flips; loadImage uses it to force a new request for an
	 * unchanged url, then clears it.
	 */
	private boolean modeChanged = false;//是否改变了模式

	public ETNetworkImageView(Context context) {
		super(context);
	}

	public ETNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ETNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Reads an int field declared on ImageView by reflection and returns 0 when the field is
	 * missing or unreadable, when it is not positive, or when it equals Integer.MAX_VALUE, so
	 * callers can treat 0 as "no value".
	 */
	private int readImageViewIntField(Object obj, String fieldName) {
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int value = (Integer) field.get(obj);
			if (value > 0 && value < Integer.MAX_VALUE) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Fades alpha from 0.4 to 1 over 200 ms, using a property animator on API 14 and later and a
	 * view animation on older releases.
	 */
	private void fadeIn() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0.4f, 1.0f);
			fadeIn.setDuration(200L);
			fadeIn.start();
		} else {
			Animation alpha = new AlphaAnimation(0.4f, 1.0f);
			alpha.setDuration(200L);
			startAnimation(alpha);
		}
	}

	/**
	 * A null bitmap reports an empty path through onImageReadyWithPath and shows the default
	 * resource. A bitmap is set and reported, and it fades in only when it did not arrive
	 * immediately and enableAnim is true.
	 */
	void onImageLoaded(ImageContainer container, boolean isImmediate, boolean enableAnim) {
		if (container.getBitmap() != null) {
			setImageBitmap(container.getBitmap());
			if(listener != null){
				listener.onImageReady(this);
			}
		
			// loading for the first time, animate it
			if (!isImmediate && enableAnim) {
				fadeIn();
			}
		} else {
			if(listener !=null){
				listener.onImageReadyWithPath(this,"");
			}
			setTheImageResource(defaultImageResId);
		}
	}

	/**
	 * isImmediate is true when called from onLayout and false when called from setImageUrl, and it
	 * is passed on to the request's listener.
	 */
	private void loadImage(boolean isImmediate) {
		if (url == null) {
			return; // never given a url or resource: keeps the image set on it
		}
		int width = getViewWidth();
		// When both layout dimensions are WRAP_CONTENT, a zero width does not stop the load; the
		// screen width is used further down instead.
		boolean isFullScreen = getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT 
				&& getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
		//宽度取不到且高宽不都是wrap_content时，直接设为默认
		if(width == 0 && !isFullScreen){
			setTheImageResource(defaultImageResId);
			return;
		}
		
		// The url is empty here when null was passed to setImageUrl or after setImageResource; any
		// request is cancelled and an empty path is reported.
		if (TextUtils.isEmpty(url)) {
			if (imageContainer != null) {
				imageContainer.cancelRequest();
				imageContainer = null;
			}
			setTheImageResource(defaultImageResId);
			if(listener != null){
				listener.onImageReadyWithPath(this,"");
			}
			return;
		}
		
		if(width == 0){
			width = getResources().getDisplayMetrics().widthPixels;//取不到 最大宽度
		}
		
		// The same url with no mode change means the existing request already serves this view, so
		// repeated layouts do not restart the load.
		if (imageContainer != null && imageContainer.getRequestUrl() != null) {
			if (imageContainer.getRequestUrl().equals(url) && !this.modeChanged) {
				return;
			} else {
				imageContainer.cancelRequest();
				setTheImageResource(defaultImageResId);
			}
		}
		this.modeChanged = false;

		// A max height of 0 lets the loader bound only the width: a view 720 px wide asks for an
		// image at most 720 px wide.
		imageContainer = imageLoader.get(url, new NetworkImageListener(this, isImmediate), width, 0);

	}

	/**
	 * Calls the superclass directly, skipping the override below, so showing a placeholder keeps
	 * url and the pending request.
	 */
	final void setTheImageResource(int resId) {
		super.setImageResource(resId);		
	}

	public void setImageUrl(String url, int defaultResId) {
		setImageUrl(url, defaultResId, false, null,false);
	}
	
	public void setImageUrl(String url, int defaultResId,ImageLoadListener listener) {
		setImageUrl(url, defaultResId, false,listener,false);
	}

	public void setImageUrl(String url, int defaultResId, boolean resetImage) {
		setImageUrl(url, defaultResId, false, null,resetImage);
	}

	/**
	 * When animatImage is true, the method only stores the listener and the default resource and
	 * shows that resource, without changing url or loading. When eff is true, the width-suffix
	 * rewrite of the url is skipped.
	 */
	public void setImageUrl(String url, int defaultResId,boolean animatImage, ImageLoadListener listener, boolean eff) {
		this.listener = listener;
		this.defaultImageResId = defaultResId;
		if (animatImage) {
			setTheImageResource(defaultImageResId);
			return;
		}
		this.url = (url == null ? "":url);
		if (imageLoader == null) {
			imageLoader = VolleyManager.getInstance(getContext()).getImageLoader();
		}

		if (!eff) {
			int width = getViewWidth();
			if (this.url.startsWith("http://static.imagehost.example")) {
				this.url = this.url + ".w" + AppUtils.getFitImageWidth(width) + ".jpg";
			} else if (this.url.contains(".static.imagehost.example")) {
				// Any existing !w<digits>.jpg suffix is stripped first, so calling this again does
				// not stack suffixes.
				this.url = this.url.replaceAll("!w[0-9]*\\.jpg", "") + "!w" + AppUtils.getFitImageWidth(width) + ".jpg";
			}
		}
		
		// isNight ends up true only when night mode is on and ApiClient reports no wifi; in every
		// other case it is false.
		boolean isNight = AppSettings.getInstance(getContext()).isNightMode();
		if (isNight) {
			ApiClient.init(null);
			if (!ApiClient.isWifi(getContext()))
				isNight = true;
			else
				isNight = false;
		}
		this.modeChanged = this.nightMode != isNight;
		this.nightMode  = isNight;

		loadImage(false);
	}

	public void setErrorImageResId(int errorImage) {
		this.errorImageResId = errorImage;
	}
	
	/**
	 * Showing a plain resource ends network loading: the request is cancelled and url becomes
	 * empty, so a later onLayout takes the empty-url path and keeps this resource as the default.
	 */
	@Override
	public void setImageResource(int resId) {
		if (imageContainer != null) {
			imageContainer.cancelRequest();
			imageContainer = null;
		}
		url = "";
		this.defaultImageResId = resId;
		super.setImageResource(resId);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the container means that after reattachment the next layout finds no matching
		// request and loads again.
		if (imageContainer != null) {
			imageContainer.cancelRequest();
			setImageBitmap(null);
			imageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
		super.onLayout(isChanged, left, top, right, bottom);
		if (isInEditMode()) {
			return;
		}

		loadImage(true);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	public String getmUrl() {
		return url;
	}
	
	/**
	 * Falls back in order to the measured width, a positive layout width, ImageView's max width
	 * and then the screen width. For example, an unmeasured MATCH_PARENT view (-1) with no max
	 * width returns the screen width.
	 */
	public int getViewWidth(){
		int width = getWidth();

		if(width <= 0){
			ViewGroup.LayoutParams lp = getLayoutParams();
			if(lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT){
				width = getWidth(); // Get actual image width
			}
			if (width <= 0 && lp != null) {
				width = lp.width; // Get layout width parameter
			}
			if(width <= 0){
				width = readImageViewIntField(this, "mMaxWidth"); // Check for the maximum
			}	
			if(width <= 0){
				width = getResources().getDisplayMetrics().widthPixels;//取不到 最大宽度
			}
		}	
		
		return width;
	}
}
