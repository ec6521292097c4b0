/*
 * Sets the fragment's scroll-to-top bar GONE when run, with no animation and no visibility check.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HotThreadListHideViewRunnable implements Runnable {

	final HotThreadListFragment owner;

	HotThreadListHideViewRunnable(HotThreadListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.scrollTopLayout.setVisibility(View.GONE);
	}
}
