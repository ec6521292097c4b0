/*
 * Turns message codes, most of them posted by LikeThreadTask and ThreadActionTask, into UI work on
 * the adapter's activity. 1003 and 1005 follow a like or an unlike: they redraw the list and call
 * updateUserInfoBeanToDB with 3 and +1 or -1. 1004 asks the user to log in, and 1006 opens the
 * share dialog from a JSON payload. 1008, 1009 and 1010 report the result of a thread operation,
 * removing the row only on a successful delete.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadListMessageHandler extends Handler {
    final ThreadListAdapter adapter;

    ThreadListMessageHandler(ThreadListAdapter threadListAdapter) {
        this.adapter = threadListAdapter;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1003:
                this.adapter.notifyDataSetChanged();
                new UserInfo().updateUserInfoBeanToDB(this.adapter.activity, 3, 1);
                // arg1 carries the credits earned by the like; zero or less shows no dialog.
                if (message.arg1 > 0) {
                    LevelDialogs.showFlipDialog(this.adapter.activity, message.arg1, this.adapter.activity.getString(R.string.credit_prop_like), false);
                    return;
                }
                return;
            case 1004:
                new LoginPromptDialog(this.adapter.activity, true).showDialog();
                return;
            case 1005:
                this.adapter.notifyDataSetChanged();
                new UserInfo().updateUserInfoBeanToDB(this.adapter.activity, 3, -1);
                return;
            case 1006:
                // In the share case, obj must be a JSONObject, and a null payload does nothing.
                // Missing keys fall back to an empty string, tid 0 or type PHOTO.
                JSONObject json = (JSONObject) message.obj;
                if (json != null) {
                    try {
                        String sharePic;
                        if (json.has("share_pic")) {
                            sharePic = json.getString("share_pic");
                        } else {
                            sharePic = "";
                        }
                        String shareTitle;
                        if (json.has("share_title")) {
                            shareTitle = json.getString("share_title");
                        } else {
                            shareTitle = "";
                        }
                        String shareLink;
                        if (json.has("share_link")) {
                            shareLink = json.getString("share_link");
                        } else {
                            shareLink = "";
                        }
                        if (json.has("credits")) {
                            json.getInt("credits");
                        }
                        int tid;
                        if (json.has("tid")) {
                            tid = json.getInt("tid");
                        } else {
                            tid = 0;
                        }
                        String type;
                        if (json.has("type")) {
                            type = json.getString("type");
                        } else {
                            type = "PHOTO";
                        }
                        // The share dialog is created once and kept on the adapter, so later
                        // shares reuse it.
                        if (this.adapter.shareHelper == null) {
                            this.adapter.shareHelper = new ShareDialog(this.adapter.activity);
                        }
                        this.adapter.shareHelper.setContainerVisibility(View.GONE);
                        // The picture path is first resolved for the width of the row's image
                        // grid. If that gives an empty first entry, it is resolved again for the
                        // screen width.
                        String[] imagePaths = ImagePathResolver.getInstance().resolveImagePath(sharePic, CachePaths.threadDir, this.adapter.holder.imageGrid.getImageViewWidth());
                        String imagePath;
                        if (!TextUtils.isEmpty(imagePaths[0])) {
                            imagePath = imagePaths[0];
                        } else {
                            imagePath = ImagePathResolver.getInstance().resolveImagePath(sharePic, CachePaths.threadDir, this.adapter.screenWidth)[0];
                        }
                        // An empty title falls back to the default thread title string; the same
                        // title then goes to both the chat info and the share content.
                        if (TextUtils.isEmpty(shareTitle)) {
                            shareTitle = this.adapter.activity.getResources().getString(R.string.share_default_thread_title);
                        }
                        this.adapter.shareHelper.setChatInfo(shareTitle, sharePic, tid + "", type);
                        this.adapter.shareHelper.setShareContent("", shareTitle, imagePath, "");
                        this.adapter.shareHelper.setShareLink(shareLink, "");
                        this.adapter.shareHelper.setThreadId(tid);
                        this.adapter.shareHelper.show();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 1008:
                // arg1 4 is a delete
                if (message.arg1 == 4) {
                    // arg2 holds the position sent by ThreadActionTask. The list shrinks by that
                    // row, a success toast shows, and updateUserInfoBeanToDB gets 1 and -1 before
                    // the redraw.
                    this.adapter.items.remove(message.arg2);
                    AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.delete_success));
                    new UserInfo().updateUserInfoBeanToDB(this.adapter.activity, 1, -1);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                // Other successful actions only show a generic success toast and leave the list
                // unchanged.
                AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.operate_success));
                return;
            case 1009:
                // Delete failures get their own toast; any other action shows the generic failure
                // toast.
                if (message.arg1 == 4) {
                    AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.toast_delete_fail));
                    return;
                }
                AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.operate_failed));
                return;
            case 1010:
                // Only actions 5 and 7 show the already-reported toast; other actions give no
                // feedback.
                if (message.arg1 == 7 || message.arg1 == 5) {
                    AppUtils.showToast(this.adapter.activity, this.adapter.activity.getString(R.string.toast_already_reported));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
