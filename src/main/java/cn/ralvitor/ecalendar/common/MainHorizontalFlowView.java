/*
 * A horizontal pager that lays its child views side by side, each at the page index stored in its
 * tag, and moves between them with drags. onInterceptTouchEvent tracks a gesture from ACTION_DOWN
 * and claims it once the movement is mainly horizontal and in an allowed direction. onTouchEvent
 * then follows the finger, and on release picks a page using swipeThreshold and animates there
 * with the Scroller. computeScroll drives that animation until onScrollFinished notifies the
 * listener, while dispatchTouchEvent first sends touches on the my-day header to the wave view.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import cn.ralvitor.ecalendar.MonthPagerController;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.myday.MydayController;
import cn.ralvitor.ecalendar.view.WaveView;

public class MainHorizontalFlowView extends LinearLayout {
	private Context context;

	private int pageWidth = 0;
	private boolean scrolling = false;
	/**
	 * Minimum drag distance in pixels needed to change page; init replaces it with 30dp.
	 */
	private int swipeThreshold = 100;
	private int downX, downY;
	/**
	 * Scroll offset at the moment the drag was claimed; onTouchEvent applies finger movement
	 * relative to it.
	 */
	private int scrollStartX = 0;
	private int currentPage = 0;
	private int touchSlop;
	private Scroller scroller;
	private OptionCallback listener = null;

	/**
	 * These flags gate both whether a drag is claimed and whether release may change page in that
	 * direction.
	 */
	public boolean canGoPrevious = true;
	public boolean canGoNext = true;

	private MonthPagerController monthPage;
	private MydayController myDayPage;

	private boolean touchTracking;

	/**
	 * Set to one page width in onLayout, so drags can only scroll between offset 0 and the second
	 * page.
	 */
	private int maxScrollX = 0;

	private WaveView waveView = null;
	
	/**
	 * 204dp; on page 0, touches above this line may go to the wave view and never start a page
	 * drag.
	 */
	private float headerHeight = 0;
	
	public MainHorizontalFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void onScrollFinished() {
		AppUtils.log("回调返回了");
		scrolling = false;
		if (listener != null)
			listener.onScrollEnd();

	}

	private void smoothScrollTo(int x, int y) {

		if (getChildCount() == 0) {
			// Nothing to do.
			setScrollingCacheEnabled(false);
			return;
		}
		int sx = getScrollX();
		int sy = getScrollY();
		int dx = x - sx;
		int dy = y - sy;
		if (dx == 0 && dy == 0) {
			return;
		}

		setScrollingCacheEnabled(true);
		scrolling = true;

		// Duration scales with distance and is capped at 350ms for a full page; e.g. 540px left on
		// a 1080px page gives 175ms.
		final float pageDelta = (float) Math.abs(dx) / pageWidth;
		int duration = (int) (350 * Math.min(pageDelta, 1));
		scroller.startScroll(sx, sy, dx, dy, duration);
		invalidate();

	}

	private void init(Context context) {

		this.context = context;
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		swipeThreshold = AppUtils.dipToPx(context, 30);
		headerHeight = AppUtils.dipToPx(context, 204);
	}

	/**
	 * Clamping applies only to finger drags; the settle animation in computeScroll calls scrollTo
	 * directly.
	 */
	private void scrollToClamped(int x, int y) {
		if (x < 0)
			x = 0;
		else if (x > maxScrollX)
			x = maxScrollX;
		super.scrollTo(x, y);
	}

	/**
	 * Enables or disables the drawing cache of all visible children during a
	 * scroll.
	 * 
	 * @param enabled
	 *            true to enable the scrolling cache, false otherwise
	 * 
	 * @see android.view.View#setDrawingCacheEnabled(boolean)
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		final int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.setDrawingCacheEnabled(enabled);
			}
		}
	}

	@Override
	public void computeScroll() {

		// Each frame applies the scroller position and invalidates so this runs again; once
		// finished, the end is reported a single time because onScrollFinished clears scrolling.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}

			// Keep on drawing until the animation has finished.
			invalidate();

		} else if (scrolling) {
			// Done with scroll, clean up state.
			onScrollFinished();

		}
	}


	
	/**
	 * Decided on ACTION_DOWN and kept for the rest of the gesture, so move and up events reach the
	 * same target as the down.
	 */
	boolean dispatchToWave = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Touches on the header of the my-day page go to the wave view
				if(getNowSelectPage() == 0 && y < headerHeight && myDayPage != null && myDayPage.getMydayView().getTouchArea(x, y) <=1){
					dispatchToWave = true;
				}else{
					dispatchToWave = false;
				}
						
				break;
		}
		
		if(dispatchToWave){
			return waveView.getView().dispatchTouchEvent(ev);
		}
		
		
		return super.dispatchTouchEvent(ev);
	
	}

	public int getNowSelectPage() {
		int result = 0;

		try {
			result = currentPage;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// No new drag is claimed while a settle animation is still running.
		if (scroller.isFinished()) {
			final int action = ev.getAction();

			final int x = (int) ev.getX();
			final int y = (int) ev.getY();

			switch (action) {

				case MotionEvent.ACTION_MOVE:
	
					if (!touchTracking)
						break;
	
					int curX = x;
					int curY = y;
					int diffX = curX - downX;
					int diffY = curY - downY;
	
					// A mainly vertical move ends tracking for this gesture, leaving it to the
					// children.
					final boolean tooFarVTouchTracking = Math.abs(diffY) > touchSlop && Math.abs(diffX) < touchSlop;
					if (tooFarVTouchTracking) {
						touchTracking = false;
						break;
					}
	
					boolean withinHTouchTracking = Math.abs(diffX) > touchSlop && Math.abs(diffY) < touchSlop;
	
					// A diagonal move beyond twice the slop on both axes also counts as a
					// horizontal drag.
					boolean scrollingHProgress = Math.abs(diffX) > touchSlop * 2 && Math.abs(diffY) > touchSlop * 2;
					if (withinHTouchTracking || scrollingHProgress) {
						
						
						if(getNowSelectPage() == 0){
							if(downY < headerHeight){
								touchTracking = false;
								break;
							}
						}
						
						if (diffX > 0 && canGoPrevious || diffX < 0 && canGoNext) {
							// These scrolling steps will lock the scroll
							// direction
							downX = x;
							downY = y;
							scrollStartX = getScrollX();
							if (listener != null)
								listener.onScrollStart();
							return true;
						}
					}
					 break;
		
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					touchTracking = true;
					break;
			}
	
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int childCount = getChildCount();
		// A visible child whose tag is not a number is placed in slot 0.
		pageWidth = getMeasuredWidth();
		maxScrollX = pageWidth;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// The child's tag holds its page index
				int pageNum;

				try {
					pageNum = Integer.valueOf(child.getTag().toString()).intValue();
				} catch (Exception E) {
					child.layout(pageWidth * 0, 0, pageWidth * (1), child.getMeasuredHeight());
					continue;
				}

				child.layout(pageWidth * pageNum, 0, pageWidth * (pageNum + 1), child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured with this view's own specs, so every page gets the full width
		// instead of sharing it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				AppUtils.log(" onTouchEvent Down");
				break;

			case MotionEvent.ACTION_MOVE:
				// Offset from downX; e.g. dragging right 100px from scrollStartX 1080 scrolls to
				// 980, revealing page 0, while a blocked direction holds at scrollStartX.
				int screenChangeVelocity = (int) (x - downX);
				if (canGoPrevious && screenChangeVelocity > 0 || canGoNext && screenChangeVelocity < 0) {
					scrollToClamped(scrollStartX - screenChangeVelocity, 0);
				} else {
					scrollToClamped(scrollStartX, 0);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// E.g. with a 90px threshold, moving right 120px on page 1 selects page 0;
				// anything shorter snaps back to the current page, and currentPage stays within
				// the child count.
				int changeVelocity = (int) (x - downX);

				if (changeVelocity > swipeThreshold && canGoPrevious) {
					if (currentPage > 0)
						currentPage--;
				} else if (changeVelocity < -swipeThreshold && canGoNext) {
					if (currentPage < getChildCount() - 1)
						currentPage++;
				}

				smoothScrollTo(pageWidth * currentPage, 0);

				break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setMainHorizontalFlowViewListener(OptionCallback l) {
		this.listener = l;
	}

	public void setMainMonthView(MonthPagerController monthPage) {
		this.monthPage = monthPage;
		// onLayout reads this tag as the page index, so the month view sits in the second slot.
		this.monthPage.getView().setTag(1);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(this.monthPage.getView(), layoutParams);
	}

	public void setMainMyDayView(MydayController myDayPage) {
		this.myDayPage = myDayPage;
		this.myDayPage.getView().setTag(0);
		// The wave view is only known once this is called, and header touches are diverted only
		// after myDayPage is set.
		waveView = this.myDayPage.getMydayView().getMyWaveView();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(this.myDayPage.getView(), layoutParams);
	}

}
