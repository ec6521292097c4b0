/*
 * ListView that calls its BridgeListener's onViewChanged whenever its scroll offset or its size
 * changes, after ListView has handled the change. Measuring and touch handling are passed to
 * ListView unchanged.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.tools.pull.BridgeListener;
import cn.ralvitor.ecalendar.tools.pull.VerticalScrollview;

public class TopicListView extends ListView {
    
    private EmptyMarker scrollListener = null;
    private BridgeListener bridgeListener = null;
    
    private float downX = 0;
    private float downY = 0;
    
    public VerticalScrollview verticalScrollView = null;
    private ScrollDirection scrollDirection = ScrollDirection.UNKNOWN;

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnScrollChangedListener(EmptyMarker l) {
        scrollListener = l;
    }
    
    /**
     * Optional; with no listener set, scroll and size changes notify no one.
     */
    public void setBridgeListener(BridgeListener l) {
        bridgeListener = l;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll and size changes go to the same callback with no arguments, so the listener has
        // to read any position it needs from the view itself.
        if(bridgeListener != null){
            bridgeListener.onViewChanged();
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(bridgeListener != null){
            bridgeListener.onViewChanged();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
    
}
