/*
 * Records the visible range on each scroll. When the footer row comes into view, hasMore is set
 * and no search is running, it starts LoadMoreTask on a new thread.
 */
package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchAllDataActivity activity;

    SearchScrollListener(SearchAllDataActivity activity) {
        super();
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleIndex = firstVisibleItem;
        activity.visibleEndIndex = firstVisibleItem + visibleItemCount;
        // The last visible position must equal the item count, which means the footer row one past
        // the last item is showing. For example, 20 items trigger at position 20; with no footer
        // the condition never holds.
        int itemCount;
        if (activity.adapter == null)
            itemCount = 0;
        else
            itemCount = activity.adapter.getCount();
        // Load the next page once the last row has scrolled into view
        if (itemCount == activity.listView.getLastVisiblePosition() && activity.hasMore && !activity.searching) {
            (new Thread(new LoadMoreTask(this))).start();
            return;
        } else {
            return;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
