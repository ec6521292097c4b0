/*
 * Hides the fragment's scroll-to-top bar. A visible bar gets the hide animation and is set GONE by
 * HideAfterAnimRunnable 300 ms later; scrollingToTop is cleared.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class HotThreadListAnimateHideRunnable implements Runnable {

	final HotThreadListFragment owner;

	HotThreadListAnimateHideRunnable(HotThreadListFragment fragment) {
		owner = fragment;
	}

	public void run() {
		// An already hidden bar is left alone.
		if (owner.scrollTopLayout.getVisibility() == View.VISIBLE) {
			owner.scrollTopIcon.clearAnimation();
			owner.scrollTopLayout.setClickable(true);
			owner.scrollTopLayout.startAnimation(owner.hideAnimation);
			new Handler().postDelayed(new HideAfterAnimRunnable(this), 300);
			owner.scrollingToTop = false;
		}
	}
}
