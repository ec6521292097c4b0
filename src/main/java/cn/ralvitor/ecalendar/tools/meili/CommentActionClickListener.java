/*
 * Forwards a tap to CommentListActivity.submitCommentAction with action code 6, handing over the
 * comment and reply flag captured at construction, so each instance serves exactly one comment
 * row.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class CommentActionClickListener implements View.OnClickListener {
   final CommentListActivity activity;
   final CommentBean comment;
   final boolean isReply;

   CommentActionClickListener(CommentListActivity activity, CommentBean comment, boolean isReply) {
      this.activity = activity;
      this.comment = comment;
      this.isReply = isReply;
   }

   @Override
   public void onClick(View view) {
      this.activity.submitCommentAction(6, this.comment, this.isReply);
   }
}
