/*
 * List variant of the pull-to-refresh adapter wrapper. It supplies a ContextMenuListView as the
 * refreshable child, and every constructor turns on disabling of scrolling during refresh.
 * Failures while restoring saved state are printed rather than thrown.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MyListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<MyListView> {

    public PullToRefreshListView(final Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(true);// 刷新的时候禁止listview的滚动
    }

    public PullToRefreshListView(final Context context, final int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(true);// 刷新的时候禁止listview的滚动
    }

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(true);// 刷新的时候禁止listview的滚动
    }

    @Override
    protected View createRefreshableView(final Context context, final AttributeSet attrs) {
        return createListView(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // createRefreshableView always builds a ContextMenuListView, so this cast matches.
        return ((ContextMenuListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    protected final MyListView createListView(final Context context, final AttributeSet attrs) {

        MyListView lv = new ContextMenuListView(context, attrs);
        // FILL_PARENT is the deprecated name for MATCH_PARENT, hence the warning suppression.
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // A cache color hint of 0 makes the list draw without an opaque scrolling cache, so the
        // background shows through while scrolling.
        lv.setCacheColorHint(0);
        // The blank drawable replaces the default pressed and focused highlight.
        lv.setSelector(R.drawable.blank);

        lv.setId(android.R.id.list);// 如果listview没有id,则无法保存状态
        return lv;
    }
}
