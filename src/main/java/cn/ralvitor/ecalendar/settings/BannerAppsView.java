/*
 * Horizontal pager of banner pages laid side by side, each measured at the full width with a
 * height of half that width. Drags scroll the content by the finger offset. On release,
 * scrollToPage snaps to a page using a one-fifth-width threshold and animates with the Scroller
 * that computeScroll drives. Page changes and taps are sent as messages to the view's Handler,
 * which forwards them to the BannerIndicatorListener. autoScrollTask reposts itself and wraps from
 * the last page to the first; it is removed on touch down and on detach, and posted again after
 * each release.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class BannerAppsView extends ViewGroup {
    private Context context;
    private Scroller scroller;
    private ViewGroup parentView;
    private ListView listView;
    private boolean firstLayout = true;
    /**
     * Index of the page the view is settled on; scrollToPage updates it, and the first measure
     * scrolls to it.
     */
    int currentPage = 0;
    float startX = 0;
    float startY = 0;
    /** 拖动距离，用户处理滑动事件 */
    private int lastDragOffset = 0;
    /**
     * Set from the list size in setGames; the edge flags and the auto-advance wrap are based on
     * it, not on the child count.
     */
    int pageCount = 0;
    
    /**
     * Delay in milliseconds between automatic advances; setADLongTime changes it.
     */
    long adIntervalMillis = 3000;
    boolean autoPlay = false;
    private int touchSlop;
    
    /**
     * The starting values allow only movement toward page 1; scrollToPage recomputes both from
     * currentPage and pageCount.
     */
    private boolean canScrollLeft = false;
    private boolean canScrollRight = true;
    BannerIndicatorListener indicatorListener;

    private void setScrollFlags(boolean left, boolean right) {
    	canScrollLeft = left;
    	canScrollRight = right;
    }
    
    public BannerAppsView(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    public BannerAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }
    
    public void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

    /**
     * Clamps the target to the existing children, then animates from the position given by
     * currentPage plus the live drag offset to the target's left edge. The duration is the
     * distance times speed, so speed is milliseconds per pixel. Example: width 1000, currentPage
     * 1, drag 300, target 2 gives start 1300, delta 700 and 700 ms at speed 1. With no children,
     * the clamp gives target 0.
     */
    public void scrollToPage(int whichPage, int speed) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int delta = getWidth() * whichPage
                - (currentPage * getWidth() + lastDragOffset);
        scroller.startScroll(currentPage * getWidth() + lastDragOffset, 0, delta, 0, Math.abs(delta) * speed);
        // Only a real page change posts the IDLE message, with the new page in arg2.
        if (currentPage != whichPage) {
            currentPage = whichPage;
            Message msg = new Message();
            msg.what = BANNER_SCROLL_STATE_IDLE;
            msg.arg2 = currentPage;
            handler.sendMessage(msg);
        }
        lastDragOffset = 0;
        canScrollLeft = currentPage == 0 ? false : true;
        canScrollRight = currentPage == pageCount - 1 ? false : true;
        invalidate();
    }
	
	public void setScrollParents(ViewGroup parentView, ListView listView) {
		this.parentView = parentView;
		this.listView = listView;
	}
    
	/**
	 * Replaces all children with one BannerItemView per bean and loads each banner image on the
	 * given executor. It then restarts the timer; currentPage is kept as it was.
	 */
	public void setGames(ArrayList<GamesBean> gamesList, ExecutorService executorService) {
        removeAllViews();
        GamesBean bean;
        BannerItemView item;
        pageCount = gamesList.size();
		for (int i = 0; i < pageCount; i++) {
			bean = gamesList.get(i);
            item = new BannerItemView(context);
            item.initImageView();
            addView(item);
            item.loadImage(bean.banner, executorService);
		}
        // Removing before posting keeps at most one pending auto-scroll task from this path.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, adIntervalMillis);
	}
	
	public void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, adIntervalMillis);
	}

    /**
     * Shows one static page; pageCount and the timer are left unchanged.
     */
    public void showDefaultBanner() {
        removeAllViews();
        BannerItemView item = new BannerItemView(context);
        ImageViewCustom imageView = new ImageViewCustom(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(imageView, params);
    	imageView.setImageResource(R.drawable.apps_banner_default);
        addView(item);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
	 
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and lets each banner item recycle its content.
        handler.removeCallbacks(autoScrollTask);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            if (child instanceof BannerItemView) {
                ((BannerItemView) child).recycleBean();
            }
        }
    }
	 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float curX = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	if (!scroller.isFinished()) {
            		scroller.abortAnimation();
                }
            	startX = curX;
                handler.removeCallbacks(autoScrollTask);
                break;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the visible children left to right, each starting where the previous one ended;
        // gone children take no space.
        int offset = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int w = child.getMeasuredWidth();
                child.layout(offset, 0, offset + w, child.getMeasuredHeight());
                offset += w;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The page width and the scroll positions are all derived from an exact width, so any
        // other mode is rejected.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be EXACTLY mode.");
        }
        final int mode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        // Page height is half the width under the parent's height mode; a width of 720 gives a
        // height spec of 360.
        int heightSpec = MeasureSpec.makeMeasureSpec((specWidth / 2), mode);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightSpec);
        }
        // On the first measure it jumps without animation to currentPage and reports that page to
        // the listener.
        if (firstLayout) {
            scrollTo(currentPage * specWidth, 0);
            firstLayout = false;
            if(indicatorListener != null){
            	indicatorListener.onBannerSelected(currentPage);
        	}
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float curX = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                handler.removeCallbacks(autoScrollTask);
            	break;
            case MotionEvent.ACTION_MOVE:
            	// With a single page it refuses the move and clears both edge flags.
            	if (pageCount == 1) {
            		setScrollFlags(false, false);
					requestDisallowInterceptTouchEvent(false);
					return false;
				}
            	// Once horizontal travel passes twice the touch slop, the list is told not to take
            	// over the gesture.
            	if (listView != null && Math.abs(ev.getX() - startX) > (2 * touchSlop)) {
            		listView.requestDisallowInterceptTouchEvent(true);
				}
                // Offset from where the finger went down: positive when the finger is left of
                // startX.
                int curDragOffset = (int) (startX - curX);
                int pageConut = pageCount - 1;
            	// Dragging past the first or last page lets the parent take the gesture; any other
            	// drag keeps it here.
            	if (parentView != null && ((currentPage == pageConut && curDragOffset >= 0) || (currentPage == 0 && curDragOffset <= 0))) {
					parentView.requestDisallowInterceptTouchEvent(false);
				} else if (parentView != null) {
					parentView.requestDisallowInterceptTouchEvent(true);
				}
            	
            	// Since && binds before ||, either edge condition alone allows the move. It
            	// scrolls by the change since the last move, so offsets of 40 then 70 scroll 30
            	// more pixels.
            	if (canScrollLeft && curDragOffset <= 0 || canScrollRight && curDragOffset >= 0) {
					scrollBy(curDragOffset - lastDragOffset, 0);
                    lastDragOffset = curDragOffset;
				} else {
					return false;
				}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	int whichPage = currentPage;
            	int curScrollX = getScrollX();
                // Example with width 1000 on page 2: a scroll x above 2200 goes to page 3, below
                // 1800 goes to page 1, and anything else returns to page 2.
                if (curScrollX > (whichPage * getWidth() + getWidth() / 5)) {// 判断移动页面
                    whichPage++;
                } else if (curScrollX < (whichPage * getWidth() - getWidth() / 5)) {
                    whichPage--;
                }
                scrollToPage(whichPage, 1);
                // A release within 5 pixels of startX counts as a tap, but a cancel never does.
                // The message carries the page after snapping.
                if (Math.abs(curX - startX) < 5
                		&& action == MotionEvent.ACTION_UP) {
                	Message msg = new Message();
                	msg.what = BANNER_SCROLL_STATE_CLICK;
                	msg.arg2 = currentPage;
					handler.sendMessage(msg);
				}
                // The timer restarts after every release, including a tap.
                handler.postDelayed(autoScrollTask, adIntervalMillis);
                break;
        }
        return true;
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	super.onVisibilityChanged(changedView, visibility);
    	// When the view becomes visible again it re-reports the current page so the indicator
    	// matches.
    	if(visibility == VISIBLE){
    		if(indicatorListener != null){
    			indicatorListener.onBannerSelected(currentPage);
    		}
    	}
    }
    
    public void setADLongTime(long longTime){
    	this.adIntervalMillis = longTime;
    }
    
    public void setIndicatorListener(BannerIndicatorListener listener){
    	this.indicatorListener = listener;
    }
    
    final static int BANNER_SCROLL_STATE_CLICK = 3;//点击
    final static int BANNER_SCROLL_STATE_IDLE = 4;//页面切换
    
    /**
     * Runs on the thread that created the view; arg2 carries the page index for both message
     * kinds.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case BANNER_SCROLL_STATE_CLICK:
				if(indicatorListener != null){
	    			indicatorListener.onBannerClick(msg.arg2);
	    			}
				break;
			case BANNER_SCROLL_STATE_IDLE:
				if(indicatorListener != null){
					indicatorListener.onBannerSelected(msg.arg2);
	    			}
				break;
			default:
				break;
			}
        };
    };
    /**
     * Advances one page and wraps to the start, so on page 2 with pageCount 3 it goes to page 0.
     * It then schedules itself again.
     */
    Runnable autoScrollTask = new Runnable() {
		
		@Override
		public void run() {
            int page = currentPage;
            page = (page == pageCount - 1 ? 0 : page + 1);
			scrollToPage(page, 1);
            handler.postDelayed(autoScrollTask, adIntervalMillis);
		}
	};
}
