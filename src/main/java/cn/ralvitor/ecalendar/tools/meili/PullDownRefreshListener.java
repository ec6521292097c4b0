/*
 * Handles the list's pull gestures. A pull-down during a running load just closes the refresh
 * indicator. Otherwise it marks a pull refresh, which keeps the loading view hidden, and reloads
 * page 1. A pull-up does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class PullDownRefreshListener implements PullRefreshListener {
    final PersonalThreadFragment fragment;

    PullDownRefreshListener(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshByPullDown() {
        if (this.fragment.loading) {
            this.fragment.refreshLayout.onRefreshComplete();
            return;
        }
        this.fragment.pullRefreshing = true;
        this.fragment.loadPage(1);
    }

    @Override
    public void onRefreshByPullUp() {
    }
}
