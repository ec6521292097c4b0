/*
 * Click handler that closes the owning CommentListActivity by calling finish, with no other
 * cleanup.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class DiscardConfirmClickListener implements android.view.View.OnClickListener {

	final CommentListActivity activity;

	DiscardConfirmClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
