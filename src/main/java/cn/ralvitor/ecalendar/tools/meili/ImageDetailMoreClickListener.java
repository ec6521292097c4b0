/*
 * Handles taps in the more menu by position: 0 deletes, 1 reports, 3 shares, 4 sends the thread
 * into a chat and 5 saves the shown image. Position 2 and all other positions do nothing.
 * Reporting and chat need a uid, and without one they post message 6, which opens login.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;
import cn.ralvitor.ecalendar.view.OnMoreClickListener;

class ImageDetailMoreClickListener implements OnMoreClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailMoreClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onMoreClick(View view, int position) {
        if (position == 0) {
            activity.showDeleteDialog();
        } else if (position == 1) {
            // The report path checks the uid from the activity's accountManager; type 5 comes back
            // through the handler's report results.
            if (TextUtils.isEmpty(activity.accountManager.getUid())) {
                activity.mediaHandler.sendEmptyMessage(6);
            } else {
                activity.requestThread(5);
            }
        } else if (position == 3) {
            activity.triggerShare();
        } else if (position == 4) {
            // Chat sharing checks the uid from UserSettings.
            if (TextUtils.isEmpty(UserSettings.getInstance(activity.getApplicationContext()).getUid())) {
                activity.mediaHandler.sendEmptyMessage(6);
            } else {
                // With debugEnabled set, a user whose level is 1 or lower gets a tip instead of
                // the chat screen.
                int mLoginCount = AppUtils.getUserLevel(activity.getApplicationContext());
                if (ApplicationManager.debugEnabled && mLoginCount <= 1) {
                    AppUtils.showToast(activity.getApplicationContext(), R.string.no_imi_tip);
                } else {
                    Intent i = new Intent(activity.getApplicationContext(), ChatHistoryActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    // The chat title prefers the thread title, then a fixed string when content is
                    // empty, and otherwise the content cut to 30 characters; for example, a
                    // 45-character text becomes its first 30 characters followed by "...".
                    String title;
                    if (!TextUtils.isEmpty(activity.itemBean.title)) {
                        title = activity.itemBean.title;
                    } else {
                        if (TextUtils.isEmpty(activity.itemBean.content)) {
                            title = activity.getResources().getString(R.string.share_meili);
                        } else if (activity.itemBean.content.length() > 30) {
                            title = activity.itemBean.content.substring(0, 30) + "...";
                        } else {
                            title = activity.itemBean.content;
                        }
                    }
                    b.putString("title", title);
                    b.putString("cover", activity.itemBean.cover);
                    b.putString("go", activity.itemBean.tid + "");
                    b.putString("type", activity.itemBean.type);
                    b.putBoolean("isThread", true);
                    i.putExtras(b);
                    activity.startActivity(i);
                }
            }
        } else if (position == 5) {
            // Saves the bitmap of the page shown now; if no PhotoView is held for that position,
            // nothing is saved.
            PhotoView photoView = activity.photoViews.get(activity.currentPosition);
            if (photoView != null) {
                AppUtils.saveBitmap(activity, photoView.getImageBitmap());
            }
        }
    }
}
