/*
 * Menu item handler for the notice detail screen: position 0 opens a share dialog and position 1
 * asks for delete confirmation. Positions at or past menuItems.length are ignored.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeDetailActivity activity;

    ShareItemClickListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.menuItems.length) {
            switch (position) {
                case 0:
                    activity.shareDialog = new ShareDialog(activity);
                    // The share content is the notice sid, the share text, and a shot.jpg path
                    // under the temp cache directory.
                    activity.shareDialog.setShareContent(activity.notice.sid, activity.buildShareText(), CachePaths.tempCacheDir + "shot.jpg", "");
                    activity.shareDialog.show();
                    // The screenshot is taken 100 ms later through DelayedShareRunnable, after the
                    // dialog has been shown.
                    activity.uiHandler.postDelayed(new DelayedShareRunnable(this), 100);
                    break;
                case 1:
                    // The confirm dialog is built once and kept on the activity, so later clicks
                    // reuse it along with its DeleteConfirmListener.
                    if (null == activity.permissionChecker) {
                        activity.permissionChecker = new TwoButtonDialog(activity);
                        activity.permissionChecker.setTitle(R.string.str_hot_remind);
                        activity.permissionChecker.setPositiveButton(R.string.str_ok_btn, new DeleteConfirmListener(this));
                        activity.permissionChecker.setNegativeButton(R.string.str_cancle_btn, null);
                    }
                    if (activity.subCategoryId == 5001) {
                        activity.permissionChecker.setMessage(R.string.str_delete_calendar_alarm);
                    } else {
                        activity.permissionChecker.setMessage(R.string.str_delete_calendar_alarm);
                    }
                    // The dialog is shown only when it isn't already showing and isActivityRun is
                    // true, so repeated taps don't stack copies.
                    if (!activity.permissionChecker.isShowing() && activity.isActivityRun) {
                        activity.permissionChecker.show();
                    }
                    break;
            }
        }
    }
}
