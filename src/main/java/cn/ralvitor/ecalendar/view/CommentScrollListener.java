/*
 * Drives paging of the comment list from scroll events. onScroll records the visible window.
 * onScrollStateChanged loads the next page with the current sortOrder and loadedTime once the
 * window reaches the end of commentItems.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;
import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final ThreadCommentView threadView;

    CommentScrollListener(ThreadCommentView threadView) {
        this.threadView = threadView;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.threadView.pageIndex = firstVisibleItem;
        // pageOffset is one past the last visible row. For example, first 5 with 10 visible gives
        // 15, and a load is due when 15 >= commentItems.size().
        this.threadView.pageOffset = firstVisibleItem + visibleItemCount;
        if (this.threadView.hasMore && this.threadView.pageOffset <= this.threadView.commentItems.size()) {
            this.threadView.footerLoading.setVisibility(View.VISIBLE);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle (0) loads only if a fling has not already started a load, and then clears
        // loadingMore for the next gesture.
        if (scrollState == 0) {
            if (this.threadView.hasMore && this.threadView.pageOffset >= this.threadView.commentItems.size()) {
                if (!this.threadView.loadingMore) {
                    this.threadView.loadCommentPage(this.threadView.sortOrder, this.threadView.loadedTime);
                }
            } else {
                this.threadView.adapter.notifyDataSetChanged();
            }
            this.threadView.loadingMore = false;
        } else if (scrollState == 2) {
            if (this.threadView.hasMore && this.threadView.pageOffset >= this.threadView.commentItems.size()) {
                this.threadView.loadCommentPage(this.threadView.sortOrder, this.threadView.loadedTime);
                this.threadView.loadingMore = true;
            }
        } else if (scrollState == 1) {
            this.threadView.hideKeyboard();
            this.threadView.adapter.notifyDataSetChanged();
        }
    }
}
