package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

/**
 * The grid inside PullToRefreshStaggeredGridView; it opens getContextMenuInfo to its owner.
 */
class ContextMenuStaggeredGridView extends StaggeredGridView {

    ContextMenuStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
