/*
 * Sets the back-to-top bar VISIBLE again after the scroll listener's 300 ms show animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowBarRunnable implements Runnable {
	final ScrollListener listener;
	ShowBarRunnable(final ScrollListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.fragment.backToTopLayout.setVisibility(View.VISIBLE);
	}
	
}
