package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import cn.ralvitor.ecalendar.common.MyListView;

/**
 * The list inside PullToRefreshListView; it opens getContextMenuInfo to its owner.
 */
class ContextMenuListView extends MyListView {

    ContextMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
