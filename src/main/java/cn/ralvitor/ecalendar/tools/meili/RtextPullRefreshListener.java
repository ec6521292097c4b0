package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class RtextPullRefreshListener implements PullRefreshListener {
    final RtextThreadDetailActivity activity;
    
    RtextPullRefreshListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onRefreshByPullDown() {
        // Pull-down sets isRefreshing, so the comment load that follows the reload ends the
        // refresh, then reloads page 0 and sets isLoadingMore. Pull-up does nothing.
        this.activity.isRefreshing = true;
        this.activity.loadPage(0);
        this.activity.isLoadingMore = true;
    }
    
    @Override
    public void onRefreshByPullUp() {
    }
}
