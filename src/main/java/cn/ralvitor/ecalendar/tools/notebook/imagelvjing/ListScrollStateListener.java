/*
 * Switches the picture grid's loadImmediately flag with the scroll state: it is off only during a
 * fling, and on for touch scrolling and when idle.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.AbsListView;

class ListScrollStateListener implements AbsListView.OnScrollListener {
    final SelectPicturesFromDeviceActivity activity;

    ListScrollStateListener(SelectPicturesFromDeviceActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {// 停止滑动的时候加载图片
        // Refreshing the adapter on idle redraws the grid with the flag back on, so cells drawn
        // during the fling are drawn again.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.loadImmediately = true;
            activity.gridAdapter.notifyDataSetChanged();
        } else if (scrollState == SCROLL_STATE_FLING) {
            activity.loadImmediately = false;
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.loadImmediately = true;
        }
    }

}
