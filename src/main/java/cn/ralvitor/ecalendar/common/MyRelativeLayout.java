/*
 * Watches its own layout bottom to tell when the soft keyboard is shown or hidden, and reports
 * this through SizeListener.onSizeChanged with negative codes.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout{
	
	private boolean laidOut;
	private boolean keyboardShown;
	/**
	 * Largest bottom seen so far; a smaller bottom is read as the keyboard being up.
	 */
	private int maxBottom;
	private SizeListener stateListener;

	public MyRelativeLayout(Context context) {
		super(context);
	}
	
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		//第一次布局并获取最大bottom值
		if(!laidOut){
			laidOut = true;
			maxBottom = b;
			if(stateListener != null){
				stateListener.onSizeChanged(-1);//初始化
			}
		}else{
			maxBottom = maxBottom < b ? b : maxBottom;
		}
		
		// This fires on every layout while the bottom stays below maxBottom: maxBottom 1800 with b
		// 1100 reports -3, and a later b of 1800 reports -2.
		if(laidOut && maxBottom > b){//当前的状态为软键盘弹出
			keyboardShown = true;
			if(stateListener != null){
				stateListener.onSizeChanged(-3);//软键盘弹出
			}
		}
		if( laidOut && keyboardShown && (maxBottom == b) ){
			keyboardShown = false;
			if(stateListener != null){
				stateListener.onSizeChanged(-2);//软键盘隐藏
			}
		}
	}
	
	/**
	 * The first-layout callback is sent only if the listener is set before the first layout.
	 */
	public void setOnkbdStateListener(SizeListener listener){
		stateListener = listener;
	}
}
