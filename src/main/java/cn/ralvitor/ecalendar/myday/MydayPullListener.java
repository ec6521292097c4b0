/*
 * Handles pull gestures on MydayView's refresh list. Pulling down does nothing. Pulling up ends
 * the refresh at once when refreshView is set.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class MydayPullListener implements PullRefreshListener {
    final MydayView view;

    MydayPullListener(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onRefreshByPullDown() {
    }

    @Override
    public void onRefreshByPullUp() {
        if (this.view.refreshView != null) {
            this.view.refreshView.onRefreshComplete();
        }

    }
}
