/*
 * ScrollView that keeps references to a topic list, a bridge listener and a view pager; its touch
 * handlers pass straight to ScrollView.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.common.TopicListView;

public class VerticalScrollview extends ScrollView {

	private TopicListView listView;
	private BridgeListener bridgeListener = null;
	private MyViewPager viewPager = null;

	public VerticalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void setBridgeListener(BridgeListener bridgeListener) {
		this.bridgeListener = bridgeListener;
	}

	/**
	 * Links the list back to this scroll view unless it already points to one. The argument must
	 * not be null.
	 */
	public void setListView(TopicListView listView) {
		this.listView = listView;
		if (this.listView.verticalScrollView == null)
			this.listView.verticalScrollView = this;
	}
	public void setViewPager(MyViewPager viewPager){
		this.viewPager = viewPager;
	}
}
