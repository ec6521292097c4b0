package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Sets the back-to-top bar GONE, reaching it through the fragment directly.
 */
class HideBarRunnable2 implements Runnable {
	final ItemListFragment fragment;
	HideBarRunnable2(final ItemListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.backToTopLayout.setVisibility(View.GONE);
	}

}
