/*
 * Sets the fragment's back-to-top layout to GONE whenever it is run or posted.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ItemListHideBarRunnable implements Runnable {
	final ItemListFragment fragment;
	ItemListHideBarRunnable(final ItemListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.backToTopLayout.setVisibility(View.GONE);
	}

}
