/*
 * Starts a next-page load in MyCentRecordActivity when the user scrolls to the end of the record
 * list. onScroll keeps pageSize as the position just past the last visible row, and
 * onScrollStateChanged compares it with records.size(), so records must exist before scrolling.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

/**
 * Scroll listener for record list
 *
 */
class CentRecordScrollListener implements AbsListView.OnScrollListener {
    final MyCentRecordActivity activity;

    CentRecordScrollListener(MyCentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.pageIndex = firstVisibleItem;
        // First visible row 5 with 6 rows visible gives pageSize 11, which reaches a list of 11
        // entries.
        activity.pageSize = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) { // idle
            if (activity.pageSize >= activity.records.size()) {
                // reachedEnd is set when a fling already started a load, so the idle state that
                // follows does not start a second one.
                if ( !activity.reachedEnd) {
                    activity.hasMore = true;
                    activity.loadRecords();
                }
            } else {
                activity.recordAdapter.notifyDataSetChanged();
            }
            activity.reachedEnd = false;
        } else if (scrollState == 2) { // fling
            // load more when the last item is visible
            if (activity.pageSize >= activity.records.size()
                    ) {
                activity.hasMore = true;
                activity.loadRecords();
                activity.reachedEnd = true;
            }
        } else if (scrollState == 1) { // touch scroll
            activity.recordAdapter.notifyDataSetChanged();
        }
    }
}
