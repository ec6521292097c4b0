package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Pages the search results: when the last row comes into view, more results exist and no query is
 * running, the next page is fetched on a new thread.
 */
class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchAllDataActivity activity;

    SearchScrollListener(SearchAllDataActivity p) {
        super();
        activity = p;
    }

    public void onScroll(AbsListView absListview, int i, int j, int k) {
        activity.sortMode = i;
        // Stores the first visible position plus the visible count, which is the index just past
        // the last visible row.
        activity.scrollState = i + j;
        int l;
        if (activity.adapter == null)
            l = 0;
        else
            l = activity.adapter.getCount();
        // Load the next page once the last row has scrolled into view
        if (l == activity.listView.getLastVisiblePosition() && activity.hasMore && !activity.searching) {
            (new Thread(new LoadMoreTask(this))).start();
            return;
        } else {
            return;
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
