/*
 * VideoView subclass with the stock constructors. Its touch handling passes straight to VideoView,
 * so it behaves like the base class. VideoPlayerLayout finds it in its layout by the video id.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)  {
		return super.onTouchEvent(event);
	}
}
