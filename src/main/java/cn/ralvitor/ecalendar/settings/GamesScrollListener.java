/*
 * Tracks the last visible list row and, when scrolling stops, asks the owner to load currentPage +
 * 1. It does so only if an adapter exists, that row has reached the adapter's count, no load is
 * running, and more pages remain.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

class GamesScrollListener implements AbsListView.OnScrollListener {
    final GamesRecommendView owner;
    GamesScrollListener(GamesRecommendView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The index counts header and footer rows; with firstVisibleItem 5 and 8 rows visible, it
        // is 12.
        owner.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
        // Only the idle state is checked, so fling and touch scrolling never start a load.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            if (owner.adapter != null && (owner.lastVisibleItem >= owner.adapter.getCount())
                    && !owner.loadingMore && (owner.currentPage < owner.totalPages)) {
                owner.loadPage(owner.currentPage + 1);
            }
            break;
        }
    }
}
