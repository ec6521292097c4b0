/*
 * Horizontal ruler picker that hosts one TimeRulerView in an inflated container and turns its
 * scroll offset into a value for a ScrollValueListener. Each step is itemWidth pixels wide and is
 * worth stepValue/10 units above a per-mode offset (35, 20 or 90 for modes 1 to 3). After a drag
 * ends, ScrollStateHandler polls until scrolling stops and then snaps to the middle of the step.
 * setScroolTo goes the other way through SmoothScrollRunnable. setMyScrollListener must be called
 * before the first scroll.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class RulerScrollView extends HorizontalScrollView {
	private Context context = null;
	private LinearLayout itemContainer;
	private View contentView;
	float itemWidth;
	float lastStep = 0;
	private int currentStep = 0;
	float lastScrollX = 0.0f;
	private ScrollValueListener scrollListener;
	int mode = 1;
	public int stepValue = 1;
	int offsetMode1 = 35;
	int offsetMode2 = 20;
	int offsetMode3 = 90;

	Handler scrollHandler = new ScrollStateHandler(this);

	public RulerScrollView(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		init();
	}

	/**
	 * 根据手机的分辨率从dp 的单位 转成为px
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 7 dp at density 1.5 gives
		// 10.5 + 0.5 = 11 px.
		return (int) (dp * scale + 0.5f);
	}

	private void populateItems() {
		// A HorizontalScrollView takes only one child, so the view is emptied first and
		// contentView is re-added after the mode's ruler goes into itemContainer.
		removeAllViews();
		if (mode == 1) {
			stepValue = 1;
			TimeRulerView timeRulerView = new TimeRulerView(context,1);
			itemContainer.addView(timeRulerView);
		} else if (mode == 2) {
			stepValue = 1;
			TimeRulerView timeRulerView = new TimeRulerView(context,2);
			itemContainer.addView(timeRulerView);
		} else if (mode == 3) {
			stepValue = 10;
			TimeRulerView timeRulerView = new TimeRulerView(context,3);
			itemContainer.addView(timeRulerView);
		}
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void init() {
		setFadingEdgeLength(0);
		setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		parms.gravity = Gravity.CENTER;
		setLayoutParams(parms);

		setFillViewport(false);

		setScrollbarFadingEnabled(false);

		// 280 dp split into 20 steps, with integer division, so at density 2.0 this gives 560 / 20
		// = 28 px per step.
		itemWidth = dpToPx(context, 280) / 20;

		contentView = View.inflate(context, R.layout.my_hscrollview, null);
		itemContainer = (LinearLayout) contentView.findViewById(R.id.scrollview_linear);
		populateItems();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parent views from taking the drag while the finger is down, and releases them
			// on ACTION_UP.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Gives the step index under the left edge, e.g. with itemWidth 28 and l = 100: round((100
		// - 14) / 28) = round(3.07) = 3.
		currentStep = Math.round((l - itemWidth / 2f) / itemWidth);
		// Only a change of step notifies the listener, so small scrolls inside one step do not
		// repeat a value.
		if (currentStep != lastStep) {
			lastStep = currentStep;
			if (mode == 1) {
				// Value is step / 10 * stepValue + offset, so step 3 in mode 1 gives 0.3 + 35 =
				// 35.3, and in mode 3 it gives 3 + 90 = 93.
				scrollListener.onValueChanged(lastStep / 10f * stepValue + offsetMode1);
			} else if (mode == 2) {
				scrollListener.onValueChanged(lastStep / 10f * stepValue + offsetMode2);
			} else if (mode == 3) {
				scrollListener.onValueChanged(lastStep / 10f * stepValue + offsetMode3);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		switch (ev.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Records the position and checks it again in 50 ms, and ScrollStateHandler snaps only
			// once two readings match.
			lastScrollX = getScrollX();
			scrollHandler.sendEmptyMessageDelayed(1, 50);
			break;
		}
		return true;
	}

	public void setMyScrollListener(ScrollValueListener listener) {
		scrollListener = listener;
	}

	/**
	 * The move runs 50 ms later on a new Handler bound to the calling thread's Looper, so the
	 * caller must be on a Looper thread such as the UI thread.
	 */
	public void setScroolTo(float value) {
		Handler handler = new Handler();
		SmoothScrollRunnable smoothScrollRunnable = new SmoothScrollRunnable(this, value);
		handler.postDelayed(smoothScrollRunnable, 50);
	}
}
