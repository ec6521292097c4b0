/*
 * Tracks scrolling of the topic list to hide the refresh panel at the top and to request the next
 * page when the end is reached.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicViewFragment fragment;

    TopicScrollListener(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // page becomes the count of items up to the last visible row; for example,
        // firstVisibleItem 10 with 8 visible rows gives 18.
        fragment.page = firstVisibleItem + visibleItemCount;
        fragment.retryCount = firstVisibleItem;
        // At the top of the list, a visible panel that is not in its refresh animation slides out
        // and is hidden 300 ms later.
        if (fragment.retryCount == 0 && !fragment.isRefreshAnimating && fragment.refreshLayout
                .getVisibility() == View
                .VISIBLE) {
            fragment.refreshLayout.startAnimation(fragment.outAnim);
            new Handler().postDelayed(new HideScrollPanelRunnable(this), 300);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested when paging is allowed and page has reached the tag count,
        // for example page 18 with 18 tags. The stored cursor says where to continue, and a search
        // page starts only while no load is running.
        if (fragment.hasMore && fragment.page >= fragment.tagList.size()) {
            // load next
            if (fragment.dataType == 1) {
                fragment.loadFirstPage(true, fragment.searchKeyword);
            } else {
                if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
                    if (!fragment.isLoading) {
                        fragment.switchTags(true, fragment.searchEdit.getText()
                                .toString(), fragment.searchKeyword);
                    }
                } else {
                    fragment.loadMoreTopics(true, fragment.searchKeyword);
                }
            }
        }
    }
}
