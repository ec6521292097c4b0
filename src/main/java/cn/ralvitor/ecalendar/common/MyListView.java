package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.ViewStateCallback;

/**
 * ListView that reports the vertical drag direction: 1 when the finger moves down, 0 when it moves
 * up, once per 20 px of travel.
 */
public class MyListView extends ListView {

    private ViewStateCallback mainScrollListener = null;
    private float lastY = 0;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mainScrollListener != null) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - lastY) > 20) {
                    mainScrollListener.onStateChanged(ev.getY() - lastY > 0 ? 1 : 0);
                    lastY = ev.getY();
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setMainScrollUpDownListener(ViewStateCallback listener) {
        mainScrollListener = listener;
    }
}
