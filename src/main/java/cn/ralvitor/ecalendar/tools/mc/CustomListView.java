/*
 * ListView that registers itself as its own scroll listener and appends one loadbar footer the
 * first time an adapter is set. On each scroll callback it asks the load-more callback whether
 * more can be loaded, but only when the last item is visible. When scrolling then stops in that
 * state, it bumps scrollCount. Its touch interception lets moves in a top band of the list pass
 * through to child views instead of being taken by the list.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener  
{  
    private LoadMoreCallback loadMoreCallback;
    private boolean canLoadMore = true;
    /**
     * Recomputed on every onScroll, so it reflects only the latest scroll position.
     */
    private Boolean isLoadingMore = false;
    private int scrollCount = 0;
    
    private LinearLayout footerView;
    private LayoutInflater inflater;
    
    public int footerState = 0;
    /**
     * 刷新显示文本
     */
    public String loadingText = "加载中....";
    /**
     * Screen width in pixels, used as the horizontal bound in onInterceptTouchEvent.
     */
    private float screenWidth;  
    public CustomListView(Context context, AttributeSet attrs)  
    {  
        super(context, attrs);
        //获取手机屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
    }  
  
    public CustomListView(Context context, AttributeSet attrs, int defStyle)  
    {  
        super(context, attrs, defStyle);  
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev)   
    {  
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
        	float x = ev.getX();
        	float y = ev.getY();
        	Resources r = getContext().getResources();
        	// Converts 140 dp to pixels, rounding to nearest; at density 2.0 this gives (int)(280
        	// + 0.5) = 280.
        	int limit = (int) (140 * r.getDisplayMetrics().density + 0.5f);
        	// Returning false leaves the move with the child view; moves outside this band fall
        	// through into default and use ListView's own interception.
        	if (x <= screenWidth && y <= limit) {
        		 return false;
        	}
        default:
        	return super.onInterceptTouchEvent(ev);
       }
    }
    
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	// Cleared first so a scroll that ends away from the bottom never leaves a stale true.
    	isLoadingMore = false;
		if (loadMoreCallback != null) {
			// 判断是否滚动到底部  
            if((firstVisibleItem + visibleItemCount == totalItemCount))  
            {  
                isLoadingMore = loadMoreCallback.canLoadMore();
            }  
		}  
	}   

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {  
      
        if(isLoadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadMoreCallback != null)  
        {  
            // Counts only scrolls that come to rest while the bottom was reached and the callback
            // allowed more.
            scrollCount++; 
        }  
          
    }  
    
    @Override
	public void setAdapter(ListAdapter adapter) {
		// Installed here so any adapter set on this list brings scroll tracking with it.
		setOnScrollListener(this);
		// The footer check keeps repeated setAdapter calls from stacking extra footers. It is
		// added before super.setAdapter because older Android versions only accept footers before
		// an adapter is set.
		if (getFooterViewsCount() == 0) {
			inflater = LayoutInflater.from(getContext()); 
			footerView = (LinearLayout) inflater.inflate(R.layout.loadbar, null); 
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}
}
