/*
 * If the fragment's refresh button layout is visible, stops the icon animation, makes the layout
 * clickable again, starts the hide animation and clears isRefreshing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class AnimateOutRunnable implements Runnable {
	@Override
	public void run() {
		if(fragment.refreshButtonLayout.getVisibility() == View.VISIBLE){
			fragment.refreshIcon.clearAnimation();
			fragment.refreshButtonLayout.setClickable(true);
			fragment.refreshButtonLayout.startAnimation(fragment.hideAnimation);
			Handler handler = new Handler();
			// HideViewRunnable sets the layout to GONE after 300 ms, so the hide animation starts
			// before the view disappears.
			handler.postDelayed(new HideViewRunnable(this), 300);
			fragment.isRefreshing = false;
		}
		
	}
	HotThreadFragment fragment;
	AnimateOutRunnable(HotThreadFragment fragment){
		this.fragment = fragment;
	}
}
