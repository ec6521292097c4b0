/*
 * A LinearLayout that animates its own scroll position with a Scroller: each draw pass asks the
 * Scroller for the next offset, scrolls there, and requests another redraw.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class CustomView extends LinearLayout {
	private Scroller scroller;

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化Scroller对象
		scroller = new Scroller(context);
	}
	//重写computeScroll()方法
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()){
	        scrollTo(scroller.getCurrX(), scroller.getCurrY());
	        // The new frame calls computeScroll again, so the loop stops only when
	        // computeScrollOffset returns false.
	        postInvalidate();
	    }
	    super.computeScroll();
	}
}
