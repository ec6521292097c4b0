/*
 * Forwards scroll changes to the fragment's listener and toggles the back-to-top bar, doing
 * nothing without a listener or hasContentBelow. With item 0 first, a visible bar animates out and
 * goes GONE after 300 ms. Otherwise a hidden bar is shown and animated in, if
 * fragment.firstVisible is not 0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class ScrollListener implements ViewStateCallback {
	final ItemListFragment fragment;
	ScrollListener(final ItemListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onStateChanged(int firstVisibleItem) {
		if (fragment.listener == null || !fragment.hasContentBelow) {
			return;
		}
		fragment.listener.onStateChanged(firstVisibleItem);
		if (firstVisibleItem == 0) {
			if (fragment.backToTopLayout.getVisibility() == View.VISIBLE) {
				fragment.backToTopLayout.startAnimation(fragment.hideAnimation);
				new Handler().postDelayed(new HideBarOnScrollRunnable(this), 300);
			}
		} else {
			if (fragment.backToTopLayout.getVisibility() == View.GONE && fragment.firstVisible != 0) {
				fragment.backToTopLayout.setVisibility(View.VISIBLE);
				fragment.backToTopLayout.startAnimation(fragment.showAnimation);
				new Handler().postDelayed(new ShowBarRunnable(this), 300);
			}
		}
	}
}
