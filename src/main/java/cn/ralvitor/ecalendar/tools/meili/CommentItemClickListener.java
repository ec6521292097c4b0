/*
 * Starts a reply when a comment row is tapped. It focuses the comment box, opens the keyboard, and
 * stores the tapped comment's id, uid and nick on the activity as the reply target.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.AppUtils;

class CommentItemClickListener implements AdapterView.OnItemClickListener{
	CommentItemClickListener(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}
	final ThreadMediaDetailActivity activity;
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is skipped, and row n maps to comments index n-1, so tapping position 3 replies to
		// comments.get(2).
		if(position > 0){
			activity.commentEdit.setFocusable(true);
			activity.commentEdit.setFocusableInTouchMode(true);
			activity.commentEdit.requestFocus();
			
			AppUtils.showKeyboard(activity.commentEdit);
			activity.replyComment = activity.comments.get(position - 1);
			activity.replyCommentId = activity.replyComment.comments_id;
			activity.replyUid = activity.replyComment.uid;
			activity.replyNick = activity.replyComment.nick;
			activity.replyIdText = activity.replyComment.comments_id + "";
			activity.setReplyHint(activity.replyNick);
		}
	}

}
