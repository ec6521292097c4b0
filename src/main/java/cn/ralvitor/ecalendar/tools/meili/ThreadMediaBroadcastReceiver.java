/*
 * Keeps the thread detail screen in step with app-wide events, matched by intent action, and
 * ignores intents with no action. A user change reloads the account settings, and one action
 * reloads comments from the start with the current sort. Another action reloads the thread itself.
 * A share change shows any pending share credits, raises the on-screen share count by one and
 * aborts the broadcast, which stops it reaching lower-priority receivers when it is ordered.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ThreadMediaBroadcastReceiver extends BroadcastReceiver {
    final ThreadMediaDetailActivity activity;

    ThreadMediaBroadcastReceiver(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("CN.ETOUCH.USER.CHANGED".equals(action)) {
                this.activity.accountManager = UserSettings.getInstance(this.activity.getApplicationContext());
            } else if (intent.getAction().equals("ACTION_FORUM_DETAIL_PAGE_FINISH")) {
                this.activity.requestComments(this.activity.sortType, 0L);
            } else if (intent.getAction().equals("cn.ralvitor.ecalendar.ladies.is_change_sister")) {
                AppUtils.log("hahahahahah");
                this.activity.requestDetail();
            } else if ("CN_ETOUCH_SHARE_CHANGED".equals(action)) {
                // Credits are reset to zero after the dialog, so a later share event does not show
                // the same credits again.
                if (ShareDialog.credits > 0) {
                    LevelDialogs.showFlipDialog(this.activity, ShareDialog.credits, this.activity.getString(R.string.share_success_count), false);
                    ShareDialog.credits = 0;
                }
                this.activity.itemBean.share_num++;
                this.activity.setShareCount(this.activity.itemBean.share_num);
                abortBroadcast();
            }
        }
    }
}
