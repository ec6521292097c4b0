/*
 * Base for a layout that wraps one scrolling child and enlarges a header image when the user drags
 * past the top of that child. On construction it reads screen size and touch slop, asks the
 * subclass for the child through createRootView, and inflates the optional zoom and header layouts
 * from XML attributes. It hands the attribute array to applyAttributes before adding the child at
 * full size. onInterceptTouchEvent records the down point and claims a mostly vertical drag once
 * it passes the slop while the subclass reports readiness. onTouchEvent then feeds each move to
 * zoomBy or parallaxBy and, on release, calls animateHeaderBack or onPullUpRelease.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public abstract class PullToZoomBase<T extends View> extends LinearLayout
		implements
			ZoomAttributeHandler<T> {
	protected T rootView;
	protected View headerView;
	protected View zoomView;
	protected int screenHeight;
	protected int screenWidth;
	protected int headerHeight;
	public OnPullZoomListener onPullZoomListener;
	private boolean zoomEnabled = true;
	private boolean parallax = true;
	private boolean isZooming = false;
	private boolean hideHeader = false;
	private float pullStartY;
	private float pullStartX;
	private float currentY;
	private float currentX;
	private int touchSlop;
	/**
	 * Set when onInterceptTouchEvent claims a drag and cleared on up or cancel; while true, every
	 * later event of the gesture goes to onTouchEvent.
	 */
	protected boolean isBeingDragged = false;

	public PullToZoomBase(Context context) {
		this(context, null);
	}

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * The context must be an Activity, because screen size is read through its window manager and
	 * the cast throws for any other Context. createRootView and applyAttributes run here, inside
	 * the superclass constructor, so subclass field initializers have not yet run when they are
	 * called.
	 */
	@TargetApi(3)
	private void init(Context context, AttributeSet attrs) {
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		rootView = createRootView(context, attrs);
		if (attrs != null) {
			LayoutInflater inflater = LayoutInflater
					.from(getContext());
			TypedArray typedArray = getContext().obtainStyledAttributes(
					attrs, R.styleable.PullToZoomView);
			// A missing attribute yields 0, so each layout is inflated only when its resource id
			// is positive.
			int zoomViewResId = typedArray.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
			if (zoomViewResId > 0)
				this.zoomView = inflater.inflate(zoomViewResId,
						null, false);
			int headerViewResId = typedArray.getResourceId(R.styleable.PullToZoomView_headerView, 0);
			if (headerViewResId > 0)
				this.headerView = inflater.inflate(headerViewResId,
						null, false);
			this.parallax = typedArray.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
			applyAttributes(typedArray);
			typedArray.recycle();

		}

		addView(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRootView(Context context,
			AttributeSet attributeSet);

	protected abstract void zoomBy(int zoomY);// 移动进度 根据照片的移动进度调整大小

	protected abstract void parallaxBy(int zoomY);// 移动进度 根据照片的移动进度调整大小

	/**
	 * 松开手指时调用
	 * 
	 * @param pullDistance
	 *            拖拉偏移量
	 */
	protected abstract void animateHeaderBack(int pullDistance);

	protected abstract void onPullUpRelease();

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected abstract void getHeaderHeight();

	public View getHeaderView() {
		return this.headerView;
	}

	@Override
	public T getRootView() {
		return this.rootView;
	}

	public View getZoomView() {
		return this.zoomView;
	}

	public boolean isHideHeader() {
		return this.hideHeader;
	}

	public boolean isZoomEnabled() {
		return this.zoomEnabled;
	}

	public boolean isZooming() {
		return this.isZooming;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While zooming is off or the header is hidden, no touch is intercepted, so the child
		// scrolls normally.
		if (!this.isZoomEnabled() || this.isHideHeader()) {
			return false;
		}

		final int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}

		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE : {
				if (isReadyForPullDown()) {
					float y = event.getY(), x = event.getX();
					float diff, oppositeDiff, absDiff;
					diff = y - pullStartY;
					oppositeDiff = x - pullStartX;

					absDiff = Math.abs(diff);
					// A drag is claimed only when the vertical move exceeds both the slop and the
					// horizontal move. With a slop of 16, moving 30 down and 10 sideways at the
					// top claims it, while 30 down and 40 sideways does not. The start point is
					// then reset to the claim point.
					if (absDiff > touchSlop
							&& absDiff > Math.abs(oppositeDiff)) {
						if (diff >= 1f && isReadyForPullDown()) {
							pullStartY = y;
							pullStartX = x;
							isBeingDragged = true;
						}
					}
				} else if (isReadyForPullUp()) {
					float y = event.getY(), x = event.getX();
					float diff, oppositeDiff, absDiff;
					diff = y - pullStartY;
					oppositeDiff = x - pullStartX;

					absDiff = Math.abs(diff);
					if (absDiff > touchSlop
							&& absDiff > Math.abs(oppositeDiff)) {
						// Mirrors the pull-down branch and needs an upward move of at least one
						// pixel.
						if (diff <= -1f && isReadyForPullUp()) {
							pullStartY = y;
							pullStartX = x;
							isBeingDragged = true;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN : {
				// The down point is stored only when an edge is reachable. currentY keeps this
				// value for the rest of the gesture and is the reference for the pull distance.
				if (isReadyForPullDown() || isReadyForPullUp()) {
					pullStartY = event.getY();
					currentY = pullStartY;
					pullStartX = event.getX();
					currentX = pullStartX;
					isBeingDragged = false;
				}
				break;
			}
		}

		return isBeingDragged;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.isZoomEnabled() || isHideHeader()) {
			return false;
		}
		// A down that touches a screen edge is refused.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				if (isReadyForPullDown() || isReadyForPullUp()) {
					pullStartY = event.getY();
					currentY = pullStartY;
					pullStartX = event.getX();
					currentX = pullStartX;
				} else {
					return false;
				}

				return true;

			}

			case MotionEvent.ACTION_MOVE : {
				if (isBeingDragged) {
					// Each move overwrites pullStartY with the finger position, so handlePullMove
					// measures from the down point held in currentY to the latest position.
					pullStartY = event.getY();
					pullStartX = event.getX();
					handlePullMove();
					isZooming = true;
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL : {
				if (isBeingDragged) {
					isBeingDragged = false;
					if (isZooming) {
						// Same halved distance as on the last move. A finger that went down at 100
						// and was last seen at 300 gives min(100 - 300, 0) / 2 = -100.
						int zoomDistance = Math.round(Math.min(currentY
								- pullStartY, 0) / 2);
						if (isReadyForPullDown()) {
							animateHeaderBack(zoomDistance);
						} else if (isReadyForPullUp()) {
							onPullUpRelease();
						}
						isZooming = false;
					}
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Pull-down distances are zero or negative and pull-up distances zero or positive, because min
	 * and max clip the opposite sign. For example, down at 100 with the finger at 300 gives -100
	 * for zoomBy, while a finger at 40 gives 0. The listener hears only pull-down distances, and
	 * only when the child is not also ready for pull-up.
	 */
	private void handlePullMove() {
		float currentY = this.currentY;
		float pullStartY = this.pullStartY;
		int zoomDistance = 0;
		if (isReadyForPullDown()) {
			zoomDistance = Math.round(Math.min(currentY - pullStartY, 0) / 2);
			zoomBy(zoomDistance);
		} else if (isReadyForPullUp()) {
			zoomDistance = Math.round(Math.max(currentY - pullStartY, 0) / 2);
			parallaxBy(zoomDistance);
		}
		// 下拉事件
		if (onPullZoomListener != null) {
			if (isReadyForPullDown() && !isReadyForPullUp()) {
				onPullZoomListener.onPullZoom(zoomDistance);
			}
		}
	}

	public abstract void setHeaderView(View view);

	public void setHideHeader(boolean hideHeader) {
		this.hideHeader = hideHeader;
	}

	public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
		this.onPullZoomListener = onPullZoomListener;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	public void setZoomEnabled(boolean isZoomEnabled) {
		this.zoomEnabled = isZoomEnabled;
	}

	public abstract void setZoomView(View view);
}
