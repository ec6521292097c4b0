package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class DiscardCancelClickListener implements android.view.View.OnClickListener {

	final CommentListActivity activity;

	DiscardCancelClickListener(CommentListActivity commentlistactivity1) {
		activity = commentlistactivity1;
	}

	/**
	 * Setting this listener makes the view clickable, so clicks are consumed and do nothing.
	 */
	public void onClick(View view) {
	}
}
