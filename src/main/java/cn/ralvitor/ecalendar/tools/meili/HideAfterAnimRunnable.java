package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideAfterAnimRunnable implements Runnable {

	final AnimateHideRunnable2 owner;

	HideAfterAnimRunnable(AnimateHideRunnable2 animateHideRunnable) {
		owner = animateHideRunnable;
	}

	/**
	 * Last step of AnimateHideRunnable2: takes the bar out of the layout after the delay.
	 */
	public void run() {
		owner.owner.scrollTopLayout.setVisibility(View.GONE);
	}
}
