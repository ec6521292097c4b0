/*
 * Long-click handler that reads the row position from the view's tag, finds that comment in the
 * adapter's list and opens the activity's comment menu for it.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class CommentLongClickListener implements android.view.View.OnLongClickListener {

	final CommentAdapter adapter;

	CommentLongClickListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean onLongClick(View view) {
		Integer commentIndex = Integer.valueOf(view.getTag().toString());
		CommentBean commentBean = (CommentBean) adapter.comments.get(commentIndex.intValue());
		
		adapter.activity.showCommentMenu(commentBean);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
