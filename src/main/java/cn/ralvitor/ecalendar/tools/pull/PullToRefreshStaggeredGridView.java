/*
 * Staggered grid variant of the pull-to-refresh adapter wrapper, extending the raw base type. Its
 * refreshable child is a ContextMenuStaggeredGridView, whose context menu info is passed on.
 * Errors from restoring saved state are printed instead of thrown.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase {

    public PullToRefreshStaggeredGridView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createStaggeredGridView(context, attrs);
    }
    
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // createStaggeredGridView always builds this subclass, so the cast matches.
        return ((ContextMenuStaggeredGridView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final StaggeredGridView createStaggeredGridView(Context context, AttributeSet attrs) {

        StaggeredGridView lv = new ContextMenuStaggeredGridView(context, attrs);

        return lv;
    
    }

}
