/*
 * Sets the back-to-top bar GONE after the scroll listener's 300 ms hide animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideBarOnScrollRunnable implements Runnable {
	final ScrollListener listener;
	HideBarOnScrollRunnable(final ScrollListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.fragment.backToTopLayout.setVisibility(View.GONE);
	}
}
