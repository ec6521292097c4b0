/*
 * Reloads the current comment page when the list is pulled down; pulling up does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class CommentPullListener implements PullRefreshListener {

	final CommentListActivity activity;

	CommentPullListener(CommentListActivity activity) {
		this.activity = activity;
	}

	public void onRefreshByPullDown() {
		// Set first, because CommentListThread reads this flag to end the refresh indicator.
		activity.isRefreshing = true;
		activity.loadComments(activity.currentPage, 0L);
	}

	public void onRefreshByPullUp() {
	}
}
