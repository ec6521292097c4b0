/*
 * Tracks the visible range of the item list in activity.firstVisible and lastVisible, which
 * BottomBarListener reads, and fades out the scroll-to-top layout when the list reaches its top.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final PersonalInformationActivity activity;

    ListScrollListener(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // lastVisible is one past the last shown row; for example, first 4 with 6 rows visible
        // gives 10.
        activity.lastVisible = firstVisibleItem + visibleItemCount;
        activity.firstVisible = firstVisibleItem;
        // Skipped while a scroll-to-top is pending (message 10 clears the flag); the layout goes
        // GONE 300 ms later, after the fade.
        if(activity.firstVisible == 0 && !activity.scrollToTopRequested && activity.scrollTopLayout.getVisibility() == View.VISIBLE) {
            activity.scrollTopLayout.startAnimation(activity.hideAnim);
            (new Handler()).postDelayed(new ScrollHideRunnable(this), 300L);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Item views are recorded only after scrolling stops.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            activity.recordItemViews();
    }
}
