/*
 * Sets the back-to-top bar GONE once its hide animation has run after a load finishes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideBarOnLoadRunnable implements Runnable {
	final LoadHandler handler;
	HideBarOnLoadRunnable(final LoadHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.fragment.backToTopLayout.setVisibility(View.GONE);
	}

}
