package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that schedules a check 100 ms after the finger lifts. The check object is created
 * lazily and reused.
 */
public class NotebookScrollerView extends ScrollView{

	private ScrollCheckHandler scrollEndTask;
	int touchState;
	OnScrollStopListener refreshListener;
	public NotebookScrollerView(Context context) {
		super(context);
		touchState = 0;
	}

	public NotebookScrollerView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		touchState = 0;
	}

	public NotebookScrollerView(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		touchState = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		// Case 1 is ACTION_UP. It falls through to default so super still handles the up event.
		case 1:
			// On finger up, check shortly afterwards whether scrolling has stopped
			if (scrollEndTask == null)
				scrollEndTask = new ScrollCheckHandler(this);
			scrollEndTask.scheduleCheck(100L);
		default:
			return super.onTouchEvent(motionevent);
		}
	}

	public void setRefreshImageListener(OnScrollStopListener onscrollstoplistener) {
		refreshListener = onscrollstoplistener;
	}
}
