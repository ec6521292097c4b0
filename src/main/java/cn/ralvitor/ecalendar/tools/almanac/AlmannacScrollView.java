/*
 * A ScrollView that scrolls as usual and also passes each touch event to a GestureDetector
 * supplied from outside. setGestureDetector has to be called before the first touch, because both
 * touch methods use the detector without a null check.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AlmannacScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	public AlmannacScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlmannacScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AlmannacScrollView(Context context) {
		super(context);
	}
	
	public final void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
	// The gesture detector sees every event, and the event is always consumed.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// The result returned is the detector's, not the scroll handling's.
		return this.gestureDetector.onTouchEvent(ev);
	}
}
