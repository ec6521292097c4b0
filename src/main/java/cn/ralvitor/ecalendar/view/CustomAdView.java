/*
 * Horizontal pager that lays its children side by side and scrolls between them by dragging.
 * Touches are intercepted once a drag passes the touch slop, onTouchEvent follows the finger, and
 * on release a Scroller animates to the nearest page. computeScroll drives that animation frame by
 * frame. The page index starts at 1, and the first measure pass jumps the scroll to that page.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CustomAdView  extends ViewGroup{
	private float downX;
	private boolean needsInitialScroll = true;
	public int currentPage = 1;
	private Scroller scroller;
	Context context;
	float lastX = 0;
	float offsetX = 0;
	/**
	 * The part of the drag since ACTION_DOWN that has already been applied, so each move scrolls
	 * only the new increment.
	 */
	private int moveOffset = 0;
	/**
	 * 1 while a drag or fling is in progress, which makes onInterceptTouchEvent take the touch
	 * from the children.
	 */
	private int dragState = 0;	
	private int touchSlop;
	public CustomAdView(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current x and requests another draw until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN :{
				if (!scroller.isFinished()) 
					scroller.abortAnimation();
				lastX = x;
				break;
			}
			case MotionEvent.ACTION_MOVE :{
				// Measured from the down position rather than from the previous move, because
				// lastX is not updated during moves.
				int deltaX = (int) (lastX - x);
				if( getScrollX() >= 0 && getScrollX() <= (getChildCount()-1)*getWidth() ){
					scrollBy( deltaX-moveOffset, 0);
					moveOffset = deltaX;
				}
				break;
			}
			case MotionEvent.ACTION_UP :{
				// Snaps to the next or previous page when the drag goes more than a third of the
				// width past the current page. For example, with width 600 on page 1 and a 250 px
				// drag, scrollX is 850, which is greater than 800, so page 2 is chosen.
				int distanceX = currentPage * getWidth() + moveOffset;
				int whichPage = -1;
				if (getScrollX() <= (getChildCount()-1)*getWidth() && getScrollX() > currentPage * getWidth() + getWidth()/3) {
					whichPage = currentPage + 1;
				}else if (getScrollX() >= 0 && getScrollX() < currentPage * getWidth() - getWidth()/3) {
					whichPage = currentPage - 1;
				}else {
					whichPage = currentPage;
				}
				// Keeps the target within the range of existing children.
				whichPage = Math.max(0, Math.min(whichPage, getChildCount()-1));
				int distance = whichPage * getWidth() - distanceX;
				// Animates from the dragged position to the target page at 4 ms per pixel. In the
				// example above, 1200 - 850 = 350 px takes 1400 ms.
				scroller.startScroll(distanceX, 0, distance, 0, Math.abs(distance) * 4);
				if (currentPage != whichPage) {
					currentPage = whichPage;
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = currentPage;
					handler.sendMessage(msg);
				}
				moveOffset = 0;
				invalidate();
				dragState = 0;
				int delta = (int) (Math.abs (x - lastX));
			}
			}
		return true;
	}
	Handler handler = new Handler();
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = true;
		int action = event.getAction();
		float x = event.getX();
		
		switch(action){
		case MotionEvent.ACTION_DOWN:{
			downX = x;
			// A tap that lands during a running animation is intercepted at once, so the user can
			// catch the page mid-scroll.
			dragState = scroller.isFinished() ? 0 : 1;
			
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			int xDiff = (int)Math.abs(x - downX);
			boolean xMoved = xDiff > touchSlop;
			if( xMoved ){
				dragState = 1;
				// Points onTouchEvent's start at the down position, so the distance already moved
				// before interception still counts.
				lastX = downX;
			}
			break ;
		}
		case MotionEvent.ACTION_UP:{
			dragState = 0;
			break ;
		}
		}

		return dragState == 0 ? false : intercept;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Done only once, so later measure passes keep the page the user has scrolled to.
		if (needsInitialScroll) {
			scrollTo(currentPage * screenWidth, 0);
			needsInitialScroll = false;
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {
		// Each visible child is placed at the running left edge with its measured width. GONE
		// children take no space.
		int childleft = 0;
		final int childcount = getChildCount();
		for(int i=0;i<childcount;i++){
			final View childview = getChildAt(i);
			if( childview.getVisibility() != View.GONE ){
				final int childwidth = childview.getMeasuredWidth();
				childview.layout(childleft , 0, childleft+childwidth , childview.getMeasuredHeight());
				childleft += childwidth;
			}
		}
	}

}
