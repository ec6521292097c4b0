/*
 * A ScrollView that, on each finger lift, asks a ScrollCheckHandler to check for the end of
 * scrolling while still passing every touch event to ScrollView. The handler is created once and
 * given this view. An OnScrollStopListener is stored through setRefreshImageListener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NotebookScrollerView extends ScrollView{

	private ScrollCheckHandler scrollEndTask;
	int touchState;
	OnScrollStopListener refreshListener;
	public NotebookScrollerView(Context context) {
		super(context);
		touchState = 0;
	}

	public NotebookScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchState = 0;
	}

	public NotebookScrollerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		touchState = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// ACTION_UP falls through to default so super still handles the up event.
		case MotionEvent.ACTION_UP:
			// On finger up, check shortly afterwards whether scrolling has stopped
			if (scrollEndTask == null)
				scrollEndTask = new ScrollCheckHandler(this);
			// Repeated lifts reuse the same handler and call scheduleCheck with 100 each time.
			scrollEndTask.scheduleCheck(100L);
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Replaces any earlier listener; a null value is stored as given.
	 */
	public void setRefreshImageListener(OnScrollStopListener listener) {
		refreshListener = listener;
	}
}
