package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideAfterAnimRunnable implements Runnable {

	final HotThreadListAnimateHideRunnable owner;

	HideAfterAnimRunnable(HotThreadListAnimateHideRunnable animateHideRunnable) {
		owner = animateHideRunnable;
	}

	/**
	 * Last step of HotThreadListAnimateHideRunnable: takes the bar out of the layout after the delay.
	 */
	public void run() {
		owner.owner.scrollTopLayout.setVisibility(View.GONE);
	}
}
