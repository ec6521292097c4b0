/*
 * Click handler for a comment row. The view's tag holds the row position, which picks the
 * CommentBean from the adapter's list to pass to the activity's replyToComment.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class CommentReplyClickListener implements android.view.View.OnClickListener {

	final CommentAdapter adapter;

	CommentReplyClickListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		Integer commentIndex = Integer.valueOf(view.getTag().toString());
		CommentBean commentBean = (CommentBean) adapter.comments.get(commentIndex.intValue());

		adapter.activity.replyToComment(commentBean);
	}
}
