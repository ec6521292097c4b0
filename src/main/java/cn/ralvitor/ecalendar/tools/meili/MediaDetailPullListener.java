/*
 * On pull-down, sets isRefreshing on the activity before starting the detail request; pull-up does
 * nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class MediaDetailPullListener implements PullRefreshListener{
	
	MediaDetailPullListener(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}
	final ThreadMediaDetailActivity activity;
	
	public void onRefreshByPullDown() {
		activity.isRefreshing = true;
		activity.requestDetail();
	}

	public void onRefreshByPullUp() {
		
	}

}
