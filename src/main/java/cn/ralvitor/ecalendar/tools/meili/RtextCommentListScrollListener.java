package cn.ralvitor.ecalendar.tools.meili;

import android.widget.AbsListView;

class RtextCommentListScrollListener implements AbsListView.OnScrollListener {
    final RtextThreadDetailActivity activity;
    
    RtextCommentListScrollListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.firstVisibleItem = firstVisibleItem;
        // visibleItemEnd is one past the last visible row, header rows included. firstVisibleItem gets the first
        // visible index.
        this.activity.visibleItemEnd = (firstVisibleItem + visibleItemCount);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When idle, page currentPage+1 is loaded only if more pages remain, the end is
        // in view, and a fling has not already requested it.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (this.activity.totalPages <= this.activity.currentPage || this.activity.visibleItemEnd < this.activity.comments.size()) {
                this.activity.commentAdapter.notifyDataSetChanged();
            } else if (!this.activity.isRefreshing) {
                this.activity.loadComments(this.activity.orderType, this.activity.currentPage + 1);
            }
            this.activity.isRefreshing = false;
        } else if (scrollState == SCROLL_STATE_FLING) {
            if (this.activity.totalPages > this.activity.currentPage && this.activity.visibleItemEnd >= this.activity.comments.size()) {
                this.activity.loadComments(this.activity.orderType, this.activity.currentPage + 1);
                this.activity.isRefreshing = true;
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            this.activity.hideKeyboard();
            this.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
