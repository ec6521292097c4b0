/*
 * Delayed step posted by HotThreadListHandler after the hide animation; it sets the fragment's
 * scroll-to-top bar GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HotThreadListHideBarRunnable implements Runnable {

	final HotThreadListHandler owner;

	HotThreadListHideBarRunnable(HotThreadListHandler handler) {
		owner = handler;
	}

	public void run() {
		owner.owner.scrollTopLayout.setVisibility(View.GONE);
	}
}
