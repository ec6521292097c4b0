/*
 * Requests the host's next page when scrolling stops at the list's end, provided needRefresh is
 * false and bannerTabIndex is below listTabIndex.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

/**
 * List滚动监听器，用于分页加载
 *
 */
class PagedListScrollListener implements AbsListView.OnScrollListener {
    final AppsChoicePage host;

    PagedListScrollListener(AppsChoicePage host) {
        this.host = host;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Holds the last visible position: first 12 with 9 visible gives 20, which triggers a load
        // once the adapter count is at most 20.
        host.pageIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                if (host.adapter != null && host.pageIndex >= host.adapter.getCount() && !host.needRefresh) {
                    if (host.bannerTabIndex < host.listTabIndex) {
                        host.loadPage(host.bannerTabIndex + 1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
