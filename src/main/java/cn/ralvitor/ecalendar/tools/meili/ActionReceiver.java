/*
 * Listens for three broadcast actions for a CommentListActivity. A user change reloads its account
 * settings, a forum detail finish reloads the current comment page, and a share change shows any
 * pending credits in a dialog.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ActionReceiver extends BroadcastReceiver {

	final CommentListActivity activity;

	ActionReceiver(CommentListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A null or empty action is ignored before any comparison.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if ("CN.ETOUCH.USER.CHANGED".equals(action)) {
			activity.accountManager = UserSettings.getInstance(activity.getApplicationContext());
		} else if (intent.getAction().equals("ACTION_FORUM_DETAIL_PAGE_FINISH")) {
			activity.loadComments(activity.currentPage, 0L);
		} else if ("CN_ETOUCH_SHARE_CHANGED".equals(action)) {
			if (ShareDialog.credits > 0) {
				LevelDialogs.showFlipDialog(activity, ShareDialog.credits,
						activity.getString(R.string.has_add_credit), false);
				// Reset so the same credits are not shown again on the next share broadcast.
				ShareDialog.credits = 0;
			}
			// For an ordered broadcast this keeps lower-priority receivers from also handling the
			// share change.
			abortBroadcast();
		}
	}
}
