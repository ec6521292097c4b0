/*
 * Click handler whose onClick does nothing, leaving the activity open; it only holds the activity
 * reference.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class DiscardCancelClickListener implements android.view.View.OnClickListener {

	final CommentListActivity activity;

	DiscardCancelClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
	}
}
