/*
 * Holds the reply view of one list row together with the CommentListActivity that owns it.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.ReplyTextView;

class CommentReplyHolder {
	final CommentListActivity activity;
    ReplyTextView replyView;
	
	CommentReplyHolder(CommentListActivity act) {
		this.activity = act;
	}
}
