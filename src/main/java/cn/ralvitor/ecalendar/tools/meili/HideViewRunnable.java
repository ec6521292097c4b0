/*
 * Run by AnimateOutRunnable after its 300 ms delay; sets the fragment's refresh button layout to
 * GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideViewRunnable implements Runnable {
	AnimateOutRunnable task;
	HideViewRunnable(AnimateOutRunnable task){
		this.task = task;
	}
	@Override
	public void run() {
		task.fragment.refreshButtonLayout.setVisibility(View.GONE);
		
	};
}
