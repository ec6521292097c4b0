/*
 * Receives scroll events from a MydayView list. Both callbacks test the view's pending flag, but
 * neither branch acts, so scrolling changes no state.
 */
package cn.ralvitor.ecalendar.myday;

import android.widget.AbsListView;

class MydayScrollListener implements AbsListView.OnScrollListener {
    final MydayView view;

    MydayScrollListener(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!this.view.pending) {
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (!this.view.pending) {
        }

    }
}
