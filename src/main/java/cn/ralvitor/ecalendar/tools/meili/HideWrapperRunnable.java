/*
 * When run, sets the fragment's refresh button layout to GONE, the same step as HideViewRunnable
 * but holding the fragment directly.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideWrapperRunnable implements Runnable {
	HotThreadFragment fragment;
	HideWrapperRunnable(HotThreadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.refreshButtonLayout.setVisibility(View.GONE);
		
	};
}
