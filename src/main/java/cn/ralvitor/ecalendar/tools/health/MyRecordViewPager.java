/*
 * A ViewPager whose touch handling can be switched off. While scrollEnabled is false, which is the
 * state after either constructor, both touch hooks return false, so swipes neither page nor get
 * intercepted. setEnableScroll(true) returns the normal ViewPager behaviour.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecordViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public MyRecordViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = false;
    }

    public MyRecordViewPager(Context context) {
        super(context);
        scrollEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Not intercepting leaves the touch to the child page views.
        if (!this.scrollEnabled)
            return false;

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!this.scrollEnabled)
            return false;

        return super.onTouchEvent(event);
    }

    public void setEnableScroll(boolean srollEnabled) {
        this.scrollEnabled = srollEnabled;
    }

}
