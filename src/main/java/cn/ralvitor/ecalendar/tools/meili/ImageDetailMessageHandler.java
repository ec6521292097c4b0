/*
 * Applies results posted by worker threads and click listeners to the image detail activity,
 * dispatching on msg.what on the thread whose looper the handler was created on. It reads and
 * writes the activity's shared fields directly (itemBean, isLiked, needRefresh, resultIntent,
 * photoAdapter), while the threads only post messages. Codes with no case here, including 1001,
 * 1002 and 1004 sent by the threads, have no effect.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ImageDetailMessageHandler extends Handler {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailMessageHandler(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops every message once finish() has started, so toasts, dialogs and view changes never
        // reach a closing screen.
        if (!activity.isFinishing()) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 1 creates the pager adapter on first use and refreshes it after that. Item
                // 0 is already the pager's default, so only a later position is restored, without
                // animation.
                case 1:
                    if (activity.photoAdapter == null) {
                        activity.photoAdapter = new MediaImagePagerAdapter(activity);
                        activity.imagePager.setAdapter(activity.photoAdapter);
                    } else {
                        activity.photoAdapter.notifyDataSetChanged();
                    }
                    if (activity.currentPosition > 0) {
                        activity.imagePager.setCurrentItem(activity.currentPosition, false);
                    }
                    break;
                // Case 2 draws the page counter; for example, currentPosition 2 with 5 image URLs
                // shows "3/5".
                case 2:
                    activity.titleView.setText((activity.currentPosition + 1) + "/" + activity.imageUrls.size());
                    break;
                // Case 3 is a successful operation whose type is in arg1. Type 4, delete, toasts,
                // flags a refresh, puts delete=1 in the result, updates the user's stored counter
                // and closes the screen. Any other type is toasted as a successful report.
                case 3:
                    if (msg.arg1 == 4) {
                        AppUtils.showToast(activity,
                                activity.getString(R.string.thread_delete_success));
                        activity.needRefresh = true;
                        activity.resultIntent.putExtra("delete", 1);
                        activity.setResult(Activity.RESULT_OK,
                                activity.resultIntent);
                        new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 1, -1);
                        activity.finish();
                    } else {
                        AppUtils.showToast(activity,
                                activity.getString(R.string.action_report_success));
                    }
                    break;
                // Case 4 is the failure counterpart of case 3, with the same arg1 split between
                // delete and report.
                case 4:
                    if (msg.arg1 == 4) {
                        AppUtils.showToast(activity,
                                activity.getString(R.string.thread_delete_error));
                    } else {
                        AppUtils.showToast(activity,
                                activity.getString(R.string.action_report_fail));
                    }
                    break;
                // Case 5 comes from a report the server answered with 1005; arg1 5 or 7 shows the
                // already-reported toast.
                case 5:
                    if (msg.arg1 == 7 || msg.arg1 == 5) {
                        AppUtils.showToast(activity, activity.getString(R.string.action_report_repeat));
                        return;
                    }
                    break;
                // Case 6 is sent by the more menu when a uid is empty, and opens the login screen.
                case 6:
                    activity.startActivity(new Intent(activity,
                            RegistAndLoginActivity.class));
                    break;
                // Case 7 creates the share dialog once and reuses it. The icon source is the first
                // picture when picList has entries, otherwise the cover. When no path is found at
                // full screen width, a third of the width is tried.
                case 7:
                    if (activity.shareMenu == null) {
                        activity.shareMenu = new ShareDialog(activity);
                    }
                    activity.shareMenu.setContainerVisibility(View.GONE);
                    String coverUrl = activity.itemBean.cover;
                    if (activity.itemBean.picList != null && activity.itemBean.picList.size() > 0) {
                        coverUrl = activity.itemBean.picList.get(0);
                    }
                    String shareIconPath = ImagePathResolver.getInstance()
                            .resolveImagePath(coverUrl, CachePaths.threadDir, activity.screenWidth)[0];
                    if (TextUtils.isEmpty(shareIconPath)) {
                        shareIconPath = ImagePathResolver.getInstance()
                                .resolveImagePath(coverUrl, CachePaths.threadDir, activity.screenWidth / 3)[0];
                    }
                    // The share title prefers itemBean.title, then a fixed string when content is
                    // empty, and otherwise the content with tags and newlines stripped; for
                    // example, "<b>Hi</b>\nthere" becomes "Hithere".
                    String shareTitle;
                    if (!TextUtils.isEmpty(activity.itemBean.title)) {
                        shareTitle = activity.itemBean.title;
                    } else if (TextUtils.isEmpty(activity.itemBean.content)) {
                        shareTitle = activity.getResources().getString(R.string.share_meili);
                    } else {
                        shareTitle = activity.itemBean.content.replaceAll("(<.*?>)|\n", "");
                    }
                    AppUtils.log("devuser--->bean.type:" + activity.itemBean.type);
                    activity.shareMenu.setChatInfo(shareTitle, activity.itemBean.cover, activity.itemBean.tid + "", activity.itemBean.type);
                    activity.shareMenu.setShareContent("", shareTitle,
                            shareIconPath, "");
                    activity.shareMenu.setShareLink(activity.itemBean.share_link == null ? "" : activity.itemBean.share_link, "");
                    activity.shareMenu.setThreadId(activity.itemBean.tid);
                    activity.shareMenu.show();
                    break;
                // Case 9 shows the item as not liked. It updates the icon, lowers the count by
                // one, clears is_like and pushes the bean to the comment view.
                case 9:
                    activity.isLiked = false;
                    activity.setLikedIcon(false);
                    activity.itemBean.like -= 1;
                    activity.itemBean.is_like = 0;
                    activity.setLikeCount(activity.itemBean.like);
                    activity.commentView.setUpdateBean(activity.itemBean);
                    break;
                // Case 10 follows a successful unlike from ThreadUnlikeThread. It puts like=0 in
                // the result and lowers the stored counter of type 3 by one.
                case 10:
                    activity.needRefresh = true;
                    activity.resultIntent.putExtra("like", 0);
                    new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 3, -1);
                    break;
                // Case 11 is the unlike failure, so the item is still treated as liked.
                case 11:
                    activity.isLiked = true;
                    break;
                // Case 12 shows a like on screen. It updates the icon, raises the count by one,
                // sets is_like to 1 and the liked flag, and flags a refresh.
                case 12:
                    activity.setLikedIcon(true);
                    activity.itemBean.like += 1;
                    activity.itemBean.is_like = 1;
                    activity.setLikeCount(activity.itemBean.like);

                    activity.needRefresh = true;
                    activity.isLiked = true;
                    activity.commentView.setUpdateBean(activity.itemBean);
                    break;
                // Case 13 follows a successful like from ThreadLikeThread. arg1 carries the
                // credits returned, and only a positive value shows the reward dialog.
                case 13:
                    activity.resultIntent.putExtra("like", 1);
                    new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 3, 1);
                    if (msg.arg1 > 0) {
                        LevelDialogs.showFlipDialog(activity, msg.arg1, activity.getString(R.string.tv_shell), false);
                    }
                    activity.needRefresh = true;
                    activity.isLiked = true;
                    break;
                // Case 14 is the like failure, so the item is treated as not liked.
                case 14:
                    activity.isLiked = false;
                    break;
                // Case 61 is posted when the server answers 1004, and opens a login prompt dialog.
                case 61:
                    new LoginPromptDialog(activity, true).showDialog();
                    break;
                // Case 1003 installs the bean loaded by ThreadDetailLoadThread. When no beanJson
                // was supplied, the image list is parsed from attachment_address. Message 2 is
                // only queued, so the counter is drawn after imageUrls is filled.
                case 1003:
                    activity.itemBean = (ItemBean) msg.obj;
                    if (TextUtils.isEmpty(activity.beanJson)) {
                        activity.mediaHandler.sendEmptyMessage(2);
                        activity.parseImageList(activity.itemBean.attachment_address);
                    }
                    activity.refreshViewData();
                    activity.commentView.setUpdateBean(activity.itemBean);
                    break;
                // Case 1027 reveals the emoji panel.
                case 1027:
                    activity.emojiContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
