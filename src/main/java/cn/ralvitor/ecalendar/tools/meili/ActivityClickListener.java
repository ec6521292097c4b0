/*
 * Click handler that asks the owning CommentListActivity to retry loading; it keeps no state of
 * its own.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ActivityClickListener implements android.view.View.OnClickListener {

	final CommentListActivity activity;

	ActivityClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.retryLoad();
	}
}
