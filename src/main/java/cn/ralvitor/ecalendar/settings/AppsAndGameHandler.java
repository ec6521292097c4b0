/*
 * Handles message 0 on the handler's own thread: it passes the activity's jsonData to
 * pagerHelper.parseGames, queues a DelayedListLoader to run 200 ms later, and hides the loading
 * view.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AppsAndGameHandler extends Handler {

	final AppsAndGameActivity activity;

	AppsAndGameHandler(AppsAndGameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pagerHelper.parseGames(activity.jsonData);
			activity.handler.postDelayed(new DelayedListLoader(this), 200);
			activity.loadingView.setVisibility(View.GONE);
			break;
		}
	}
}
