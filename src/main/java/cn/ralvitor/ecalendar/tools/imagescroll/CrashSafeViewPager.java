/*
 * ViewPager subclass whose touch interception catches IllegalArgumentException from the parent
 * class, prints the stack trace, and reports the event as not intercepted.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.common.MyViewPager;

public class CrashSafeViewPager extends MyViewPager {
    public CrashSafeViewPager(Context context) {
        super(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
