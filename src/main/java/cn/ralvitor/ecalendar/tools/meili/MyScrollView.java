/*
 * ScrollView with no fading edge that takes a touch stream from its children only when ScrollView
 * itself would and a GestureDetector using ScrollGestureListener agrees.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this) );
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees the event only after super returns true.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}


}
