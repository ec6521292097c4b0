/*
 * Zoomable list whose header row is a container holding the zoom image and an optional header. Its
 * height grows by the pull distance while the user drags down at the top of the list. The
 * container comes from the headerView XML attribute via applyAttributes or from setHeaderView. A
 * separate FrameLayout passed to setZoomHeader, when present, is resized instead. The resting
 * height is measured in onLayout while it is still zero, zoomBy stretches the container during the
 * drag, and release starts a ZoomAnimator with the resting height and the pull distance. Pull-up
 * is never reported as ready, so the parallax and pull-up hooks stay idle.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.ralvitor.ecalendar.common.MyListView;

/**
 * 带有可拖动的图片的PullToZoomListView
 * 
 */
public class PullToZoomListViewEx extends PullToZoomBase<MyListView> {
	private static final String LOG_TAG = PullToZoomListViewEx.class
			.getSimpleName();
	static final Interpolator INTERPOLATOR = new ZoomInterpolator();
	/**
	 * Set by applyAttributes during the superclass constructor. Because the field has no
	 * initializer, that value is not overwritten when this class's initializers run afterwards.
	 */
	LinearLayout headerContainer;
	ZoomAnimator zoomAnimator;
	float scaleFactor;// 缩放倍数
	private int screenHeight2;
	private OnLayoutListener onLayoutListener = null;
	private int maxHeaderHeight = 600;
	int minHeaderHeight = 200;

	private FrameLayout zoomHeaderContainer = null;

	/**
	 * Any animation it is running is aborted when a new drag step reaches zoomBy.
	 */
	private ZoomStateHelper zoomStateHelper = new ZoomStateHelper(this);

	public PullToZoomListViewEx(Context context) {
		this(context, null);
		DisplayMetrics displayMetrics = getResources()
				.getDisplayMetrics();
		screenHeight2 = displayMetrics.heightPixels;

	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics displayMetrics = getResources()
				.getDisplayMetrics();
		screenHeight2 = displayMetrics.heightPixels;
	}

	private void removeHeader() {
		if (headerContainer != null)
			rootView.removeHeaderView(headerContainer);
	}

	private void addHeader() {
		if (headerContainer != null) {
			// Removed first so the container is a list header only once. Unless the container is the
			// header itself, its children are cleared and re-added with zoomView above headerView.
			rootView.removeHeaderView(headerContainer);
			if (headerContainer != headerView) {
				headerContainer.removeAllViews();
				if (zoomView != null) {
					headerContainer.addView(zoomView);
				}
				if (headerView != null) {
					headerContainer.addView(headerView);
				}
			}
			// getHeight is 0 before the container has been laid out, in which case onLayout
			// measures it later.
			headerHeight = headerContainer.getHeight();
			rootView.addHeaderView(headerContainer);

		}
	}

	private boolean isListAtTop() {
		boolean atTop = false;
		Adapter adapter = rootView.getAdapter();
		// No adapter or no items counts as being at the top, so the header can always be pulled
		// then.
		if ((adapter == null) || (adapter.isEmpty())) {
			return true;
		}
		int firstVisiblePosition = rootView.getFirstVisiblePosition();
		// Positions 0 and 1 both qualify; the list is at the top only when its first visible child
		// starts at or below the list's own top.
		if (firstVisiblePosition <= 1) {
			View firstChild = rootView.getChildAt(0);
			if (firstChild != null)
				atTop = firstChild.getTop() >= rootView.getTop();
		}
		return atTop;
	}

	@Override
	protected MyListView createRootView(Context context,
			AttributeSet attrs) {
		return createZoomListView(context, attrs);
	}

	@Override
	protected void zoomBy(int pullDistance) {
		if (zoomStateHelper != null && !zoomStateHelper.isFinished()) {
			zoomStateHelper.abortAnimation();
		}
		ViewGroup.LayoutParams layoutParams;
		if (zoomHeaderContainer != null) {
			layoutParams = zoomHeaderContainer.getLayoutParams();
			// The height grows by the absolute distance because pull-down distances are negative.
			// A resting height of 400 and a distance of -100 give 500.
			layoutParams.height = (headerHeight + Math.abs(pullDistance));
			zoomHeaderContainer.setLayoutParams(layoutParams);
		} else {
			layoutParams = headerContainer.getLayoutParams();
			layoutParams.height = (headerHeight + Math.abs(pullDistance));
			headerContainer.setLayoutParams(layoutParams);
		}
		postInvalidate();
	}

	@Override
	public void applyAttributes(TypedArray typedArray) {
		if (headerView != null) {
			// The header layout from XML must be a LinearLayout. It becomes the container itself,
			// and the zoom view is appended inside it.
			headerContainer = (LinearLayout) headerView;
		}
		if (headerContainer != null) {
			if (zoomView != null) {
				headerContainer.addView(zoomView);
			}
			// rootView already exists here because createRootView ran earlier in init.
			rootView.addHeaderView(headerContainer);
		}
	}

	protected MyListView createZoomListView(Context context, AttributeSet attrs) {
		return new MyListView(context, attrs);
	}
	

	@Override
	protected void parallaxBy(int zoomY) {

	}

	@Override
	protected void animateHeaderBack(int pullDistance) {
		if (zoomHeaderContainer != null) {
			// A fresh animator is built on each release and targets the same container that zoomBy
			// resized.
			zoomAnimator = new ZoomAnimator(this, zoomHeaderContainer);
		} else {
			zoomAnimator = new ZoomAnimator(this, headerContainer);
		}
		zoomAnimator.setHeaderHeight(headerHeight);
		zoomAnimator.setPullDistance(pullDistance);
		zoomAnimator.start();
	}

	@Override
	protected void onPullUpRelease() {

	}

	@Override
	protected boolean isReadyForPullDown() {
		return isListAtTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		return false;
	}

	@Override
	protected void getHeaderHeight() {

	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The resting height is set only while it is zero. With a zoom header it is two fifths of
		// the screen width, 432 on a 1080-pixel-wide screen; otherwise it is the measured
		// container height.
		if (this.headerHeight == 0 && this.headerContainer != null) {
			if (zoomHeaderContainer != null) {
				headerHeight = getResources().getDisplayMetrics().widthPixels*2/5;
				zoomHeaderContainer.getLayoutParams().height = headerHeight;
			} else {
				headerHeight = headerContainer.getHeight();
			}
		}
		// Recomputed on every layout. A 1920-pixel-high screen with a 432 header gives 400 / 1488,
		// about 0.27.
		scaleFactor = 400/(float)(screenHeight2-headerHeight);
		if (onLayoutListener != null)
			onLayoutListener.onLayout(changed, left, top, right,
					bottom);

	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(ListAdapter adapter) {
		rootView.setAdapter(adapter);
	}

	/**
	 * 添加顶部头部，只支持一个
	 * 
	 * @param view
	 */
	@Override
	public void setHeaderView(View view) {
		if (view != null) {
			this.headerView = view;
			addHeader();
		}
	}

	/**
	 * Acts only on a real change: hiding removes the container from the list and showing re-adds
	 * it, while the base class also ignores touches while hidden.
	 */
	@Override
	public void setHideHeader(boolean hideHeader) {
		if (hideHeader != isHideHeader()) {
			super.setHideHeader(hideHeader);
			if (hideHeader) {
				removeHeader();
			} else {
				addHeader();
			}
		}
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}

	/**
	 * Must be set before the layout that measures the header, since the resting height is computed
	 * only while it is zero.
	 */
	public void setZoomHeader(FrameLayout headerView) {
		zoomHeaderContainer = headerView;
	}

	@Override
	public void setZoomView(View view) {

	}
}
