/*
 * Posted 300 ms after HotThreadHandler starts the hide animation; sets the fragment's refresh
 * button layout to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HandlerHideViewRunnable implements Runnable {
	HotThreadHandler handler;
	HandlerHideViewRunnable(HotThreadHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.fragment.refreshButtonLayout.setVisibility(View.GONE);
		
	}
};
