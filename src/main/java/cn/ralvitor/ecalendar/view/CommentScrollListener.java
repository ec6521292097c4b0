package cn.ralvitor.ecalendar.view;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final ThreadCommentView COMMENT;

    CommentScrollListener(ThreadCommentView this_) {
        this.COMMENT = this_;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pageOffset is one past the last visible row: first row 10 with 5 visible gives 15.
        this.COMMENT.pageIndex = firstVisibleItem;
        this.COMMENT.pageOffset = firstVisibleItem + visibleItemCount;
        // Shows the loading footer while more pages exist.
        if (this.COMMENT.hasMore && this.COMMENT.pageOffset <= this.COMMENT.commentItems.size()) {
            this.COMMENT.footerLoading.setVisibility(0);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            // Once scrolling stops at the end, loads the next page unless a fling already did.
            // loadingMore is then cleared either way.
            if (this.COMMENT.hasMore && this.COMMENT.pageOffset >= this.COMMENT.commentItems.size()) {
                if (!this.COMMENT.loadingMore) {
                    this.COMMENT.loadCommentPage(this.COMMENT.sortOrder, this.COMMENT.loadedTime);
                }
            } else {
                this.COMMENT.adapter.notifyDataSetChanged();
            }
            this.COMMENT.loadingMore = false;
        } else if (scrollState == 2) {
            // State 2 is a fling. Loading starts early and sets loadingMore, so the idle state
            // skips a second request.
            if (this.COMMENT.hasMore && this.COMMENT.pageOffset >= this.COMMENT.commentItems.size()) {
                this.COMMENT.loadCommentPage(this.COMMENT.sortOrder, this.COMMENT.loadedTime);
                this.COMMENT.loadingMore = true;
            }
        } else if (scrollState == 1) {
            // State 1 is touch scrolling, which hides the keyboard.
            this.COMMENT.hideKeyboard();
            this.COMMENT.adapter.notifyDataSetChanged();
        }
    }
}
