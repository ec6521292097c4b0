package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * The header comment's popup menu: 0 deletes it after confirmation, 1 reports it (action 7) and 2
 * starts a reply to it.
 */
class HeaderCommentPopupListener implements OnPopupItemClickListener {
    final CommentListActivity activity;

    HeaderCommentPopupListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {
            activity.showDeleteDialog(activity.comment, false);
        } else if (position == 1) {
            activity.submitCommentAction(7, activity.comment, false);
        } else if (position == 2) {
            activity.replyToComment(activity.comment);
        }
    }
}
