/*
 * Handles two broadcasts for the thread detail screen. When the page finishes loading, it makes
 * sure the list has its header view and comment adapter. When a share is reported, it may show the
 * credits dialog, then increments and displays the share count and stops the broadcast.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class RtextThreadDetailActivity$MyReceive extends BroadcastReceiver {
    final RtextThreadDetailActivity activity;
    
    RtextThreadDetailActivity$MyReceive(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.log("myreceive come into");
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals("ACTION_FORUM_DETAIL_PAGE_FINISH")) {
                AppUtils.log("height=" + intent.getIntExtra("height", 150));
                // The header is added only while the list has none, so repeated finish broadcasts
                // do not stack headers.
                if (this.activity.listView.getHeaderViewsCount() < 1) {
                    this.activity.listView.addHeaderView(this.activity.headerView);
                }
                if (this.activity.commentAdapter == null) {
                    this.activity.commentAdapter = new RtextThreadDetailActivity$CommendAdpater(this.activity);
                    this.activity.listView.setAdapter(this.activity.commentAdapter);
                } else {
                    this.activity.commentAdapter.notifyDataSetChanged();
                }
            } else if (intentAction.equals("CN_ETOUCH_SHARE_CHANGED")) {
                // Credits are zeroed after the dialog, so a later share broadcast does not show it
                // again for the same credits.
                if (ShareDialog.credits > 0) {
                    LevelDialogs.showFlipDialog(this.activity, ShareDialog.credits, this.activity.getString(R.string.share_success), false);
                    ShareDialog.credits = 0;
                }
                this.activity.thread.share_num++;
                this.activity.setShareCount(this.activity.thread.share_num);
                // abortBroadcast only takes effect for an ordered broadcast, where it keeps
                // lower-priority receivers from getting it.
                abortBroadcast();
            }
        }
    }
}
