/*
 * Restarts message loading from page 1 on pull-down, first marking a refresh and clearing the
 * load-more and no-more-data flags so loadMessages starts fresh; pulling up does nothing.
 */
package cn.ralvitor.ecalendar.tools.forum;

// Pull to refresh listener implementation
class MessageRefreshListener implements
		cn.ralvitor.ecalendar.tools.pull.PullRefreshListener {
	final ForumFragment fragment;

	MessageRefreshListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onRefreshByPullUp() {
	}

	@Override
	public void onRefreshByPullDown() {
		fragment.refreshing = true;
		fragment.loadingMore = false;
		fragment.noMoreData = false;
		fragment.pageNumber = 1;

		fragment.loadMessages();
	}
}
