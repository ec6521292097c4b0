/*
 * Handles the thread's more-menu items by position. Position 0 shows the report dialog, 1 runs
 * thread action 5 when a secret is stored, 2 saves the thread to the notebook once, and 3 shares.
 * Position 4 opens the chat history screen with a bundle that describes the thread. Any other
 * position does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;
import cn.ralvitor.ecalendar.view.OnMoreClickListener;

class ThreadMediaMoreClickListener implements OnMoreClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaMoreClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // cn.ralvitor.ecalendar.view.OnMoreClickListener
    public void onMoreClick(View v, int position) {
        if (position == 0) {
            this.activity.showReportDialog();
        } else if (position == 1) {
            // Report (thread action 5) runs only for a signed-in account. An empty secret opens the
            // login dialog instead.
            if (TextUtils.isEmpty(this.activity.accountManager.getSecret())) {
                this.activity.showLoginDialog();
            } else {
                this.activity.requestLike(5);
            }
        } else if (position == 3) {
            this.activity.shareThread();
        } else if (position == 4) {
            // This check reads the uid from a freshly fetched UserSettings rather than the
            // activity's accountManager, and shows the login prompt when the uid is empty.
            if (TextUtils.isEmpty(UserSettings.getInstance(this.activity.getApplicationContext()).getUid())) {
                new LoginPromptDialog(this.activity.activity).showDialog();
            } else if (AppUtils.getUserLevel(this.activity.getApplicationContext()) <= 1 && ApplicationManager.debugEnabled) {
                AppUtils.showToast(this.activity.getApplicationContext(), R.string.youboate_rank_toolow);
            } else {
                Intent intent = new Intent(this.activity.getApplicationContext(), ChatHistoryActivity.class);
                intent.setFlags(268435456);
                Bundle chatdata = new Bundle();
                String key = "title";
                // The title falls back in order: first the thread title, then a fixed string when
                // the content is also empty, then the content cut to 30 characters plus "...", or
                // the whole content when it fits. For example, a 45-character content becomes its
                // first 30 characters followed by "...".
                if (!TextUtils.isEmpty(this.activity.itemBean.title)) {
                    chatdata.putString(key, this.activity.itemBean.title);
                } else if (TextUtils.isEmpty(this.activity.itemBean.content)) {
                    chatdata.putString(key, this.activity.getResources().getString(R.string.xiaomi));
                } else if (this.activity.itemBean.content.length() > 30) {
                    StringBuilder sb = new StringBuilder();
                    String content = this.activity.itemBean.content;
                    int start = 0;
                    int end = 30;
                    sb.append(content.substring(start, end));
                    sb.append("...");
                    chatdata.putString(key, sb.toString());
                } else {
                    chatdata.putString(key, this.activity.itemBean.content);
                }
                chatdata.putString("cover", this.activity.itemBean.cover);
                // The thread id is sent as a String under "go", and isThread marks the bundle as
                // describing a thread.
                chatdata.putString("go", "" + this.activity.itemBean.tid);
                chatdata.putString("type", this.activity.itemBean.type);
                chatdata.putBoolean("isThread", true);
                intent.putExtras(chatdata);
                this.activity.startActivity(intent);
            }
        } else if (position == 2) {
            // notebookSaved is set right after the first save, so later taps only show the
            // already-saved toast. The flag lives on the activity, so it lasts as long as that
            // activity instance does.
            if (!this.activity.notebookSaved) {
                this.activity.saveToNotebook();
                this.activity.notebookSaved = true;
                return;
            }
            AppUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.source_has_saved));
        }
    }
}
