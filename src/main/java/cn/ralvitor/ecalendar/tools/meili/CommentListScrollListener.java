/*
 * Drives paging of the comment list from scroll events. onScroll records the visible window in the
 * activity's shared fields, and onScrollStateChanged compares the window's end with the number of
 * loaded comments. It then either loads the next page from currentPage and lastTimestamp or just
 * redraws. The isEnd flag is set after a load in state 2 and cleared in state 0, so the state 0
 * that follows does not load the same page a second time.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;
import android.widget.AbsListView;

class CommentListScrollListener implements AbsListView.OnScrollListener {
    final CommentListActivity activity;

    CommentListScrollListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.pageSize = firstVisibleItem;
        // totalCount is the index just past the last visible row; for example, rows 10 to 14
        // visible gives 10 + 5 = 15.
        this.activity.totalCount = firstVisibleItem + visibleItemCount;
        if (this.activity.isLoading && this.activity.totalCount <= this.activity.comments.size()) {
            this.activity.footerView.setVisibility(View.VISIBLE);
            this.activity.footerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            if (this.activity.isLoading && this.activity.totalCount >= this.activity.comments.size()) {
                if (!this.activity.isEnd) {
                    this.activity.loadComments(this.activity.currentPage, this.activity.lastTimestamp);
                }
            } else {
                this.activity.commentAdapter.notifyDataSetChanged();
            }
            this.activity.isEnd = false;
        } else if (scrollState == 2) {
            if (this.activity.isLoading && this.activity.totalCount >= this.activity.comments.size()) {
                this.activity.loadComments(this.activity.currentPage, this.activity.lastTimestamp);
                this.activity.isEnd = true;
            }
        } else if (scrollState == 1) {
            this.activity.hideKeyboard();
            this.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
