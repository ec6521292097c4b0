package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideViewRunnable4 implements Runnable {

	final HotThreadListFragment owner;

	HideViewRunnable4(HotThreadListFragment fragment) {
		owner = fragment;
	}

	/**
	 * Hides the scroll-to-top bar at once, with no fade.
	 */
	@Override
	public void run() {
		owner.scrollTopLayout.setVisibility(View.GONE);
	}
}
