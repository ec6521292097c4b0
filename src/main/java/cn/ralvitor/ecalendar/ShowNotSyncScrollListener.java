/*
 * Records the list's visible range and requests the next page when the last visible position
 * reaches the adapter count. During flings it switches the adapter to cache-only loading.
 */
package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

class ShowNotSyncScrollListener implements AbsListView.OnScrollListener {
    final ShowNotSyncDataActivity activity;
    ShowNotSyncScrollListener(ShowNotSyncDataActivity activity) { this.activity = activity; }

    /** {@inheritDoc} */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleIndex = firstVisibleItem;
        // visibleEndIndex is exclusive, so a first visible item of 5 with 4 visible gives 9.
        activity.visibleEndIndex = firstVisibleItem + visibleItemCount;

        int itemsLastIndex = activity.adapter == null ? 0 : activity.adapter.getCount();
        // getLastVisiblePosition counts header and footer rows. With 20 items and a footer at
        // position 20, this matches once the footer scrolls into view.
        if (itemsLastIndex == activity.listView.getLastVisiblePosition()) {// 滚动到当前最底部
            // hasMore and loading together stop surplus or repeated page requests while scrolling
            // continues.
            if (activity.hasMore && !activity.loading) {
                activity.loadData(activity.lineType, activity.lineTypeTemp, activity.pageIndex + 1);
            }
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Idle and touch scrolling allow full loading and redraw the rows. A fling only
            // switches to cache-only loading and leaves the redraw for the next state change.
            activity.adapter.setIsLoadOnlyFromCache(false);
            activity.adapter.notifyDataSetChanged();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.adapter.setIsLoadOnlyFromCache(true);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.adapter.setIsLoadOnlyFromCache(false);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
