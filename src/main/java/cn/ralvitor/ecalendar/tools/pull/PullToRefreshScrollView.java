/*
 * Pull-to-refresh wrapper around a plain ScrollView built from the same attributes and given a
 * fixed id. Readiness is judged from the scroll offset: the end check holds at offset zero, and
 * the start check holds once the view shows the last screen of its content. Errors from restoring
 * saved state are printed instead of thrown.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.R;

public class PullToRefreshScrollView extends PullToRefreshBase {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return ((ScrollView) getRefreshableView()).getScrollY() == 0;
    }

    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        ScrollView sv = new ScrollView(context, attrs);
        // A fixed id lets the ScrollView's own scroll state be saved and restored.
        sv.setId(R.id.scrollview);
        return sv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        View scrollViewChild = null;
        scrollViewChild = ((ScrollView) getRefreshableView()).getChildAt(0);
        if (null != scrollViewChild) {
            // For example, a child 2000 tall in a view 800 tall is ready from offset 1200 onward.
            // Without a child nothing can be pulled.
            return ((ScrollView) getRefreshableView()).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
