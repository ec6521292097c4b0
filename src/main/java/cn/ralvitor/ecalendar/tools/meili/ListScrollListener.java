package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final PersonalInformationActivity activity;

    ListScrollListener(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // One past the last visible row; BottomBarListener compares this against items.size().
        activity.lastVisible = i + j;
        activity.firstVisible = i;
        // Back at the top with the layout visible and no scroll-to-top pending: fade the layout
        // out, then hide it once the 300 ms animation ends.
        if(activity.firstVisible == 0 && !activity.scrollToTopRequested && activity.scrollTopLayout.getVisibility() == 0) {
            activity.scrollTopLayout.startAnimation(activity.hideAnim);
            (new Handler()).postDelayed(new ScrollHideRunnable(this), 300L);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // 0 is SCROLL_STATE_IDLE, so item views are recorded only after scrolling stops.
        if(i == 0)
            activity.recordItemViews();
    }
}
