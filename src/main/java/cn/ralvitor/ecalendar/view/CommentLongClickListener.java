/*
 * Turns a long press on a comment row into a delete dialog for the comment at that row.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {

	final CommentListAdapter threadCommentRef;

	CommentLongClickListener(CommentListAdapter commentListAdapter) {
		this.threadCommentRef = commentListAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		// The view tag must hold the row index as text; a non-numeric tag throws here.
		Integer pos = Integer.valueOf(v.getTag().toString());
		threadCommentRef.threadView.showDeleteDialog(
				threadCommentRef.comments.get(pos).subCommentList.get(2),
				threadCommentRef.comments.get(pos));
		return true;
	}

}
