package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class DiscardConfirmClickListener implements android.view.View.OnClickListener {

	final CommentListActivity activity;

	DiscardConfirmClickListener(CommentListActivity commentlistactivity1) {
		activity = commentlistactivity1;
	}

	/**
	 * Closes the comment screen.
	 */
	public void onClick(View view) {
		activity.finish();
	}
}
