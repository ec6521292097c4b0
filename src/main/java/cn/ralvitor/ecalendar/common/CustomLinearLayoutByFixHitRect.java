/*
 * LinearLayout that changes only the touch hit rectangle it reports, and only on API levels 11 to
 * 17; layout and drawing are left to the base class.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * 自定义LinearLayout，修正Android低版本中点击区域与View实际位置不一致的问题
 *
 */
public class CustomLinearLayoutByFixHitRect extends LinearLayout {

    public CustomLinearLayoutByFixHitRect(Context context) {
        super(context);
    }

    public CustomLinearLayoutByFixHitRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomLinearLayoutByFixHitRect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // When the rect from super differs from the layout bounds, it is shifted by the pivot
            // point. For example, pivot (50, 20) turns (10, 10, 110, 50) into (60, 30, 160, 70);
            // matching bounds leave it as is.
            if (getLeft() != outRect.left || getTop() != outRect.top
                    || getRight() != outRect.right || getBottom() != outRect.bottom) {
                float tx = getPivotX();
                float ty = getPivotY();
                outRect.set((int)tx+outRect.left, (int)ty+outRect.top, (int)tx+outRect.right, (int)ty+outRect.bottom);
                AppUtils.log("XYZ 重新设置hitRect---->" + outRect);
            }
        }
    }


}
