/*
 * Turns messages from this package's worker threads into UI work: toasts, row removal, adapter
 * redraws, user counter updates, a login prompt and the share dialog. ThreadOperationThread posts
 * what 3, 4 and 5 with the operation type in arg1, and for success the row index in arg2.
 * LikeThread posts 1003, 1004 and 1005 after it has already changed the item, and both threads can
 * post 1004. For what 1006, obj holds a JSONObject describing a share. Any other what value is
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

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

/**
 * The no-argument Handler constructor binds it to the Looper of the thread that creates it, which
 * is where these UI calls run.
 */
class MeiliHandler extends Handler {
    final ThreadItemView owner;

    MeiliHandler(ThreadItemView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // default is listed first but only catches what values that match no case; Java matches
        // cases regardless of their order in the switch.
        switch (message.what) {
            default:
                return;
            case 3:
                // For type 4, success removes the row at arg2. If threadList changed while the
                // request was running, another row is removed or remove throws.
                if (message.arg1 == 4 ){
                    this.owner.threadList.remove(message.arg2);
                    AppUtils.showToast(this.owner.context, this.owner.context.getString(R.string.delete_success));
                    // The user counters are updated with 1 and -1 after a delete, and with 3 and
                    // +1 or -1 after a like or unlike.
                    new UserInfo().updateUserInfoBeanToDB(this.owner.context, 1, -1);
                    if (this.owner.adapter != null)
                        this.owner.adapter.notifyDataSetChanged();
                    return;
                }
                // Any other type with code 1000 ends here with the generic toast, e.g. a report,
                // which is type 5.
                AppUtils.showToast(this.owner.context, this.owner.context.getString(R.string.operate_success));
                return;
            // Failure. This also covers the JSONException path of ThreadOperationThread, which
            // posts what 4 with the type in arg1.
            case 4:
                if (message.arg1 == 4) {
                    AppUtils.showToast(this.owner.context, this.owner.context.getString(R.string.toast_delete_fail));
                    return;
                }
                AppUtils.showToast(this.owner.context, this.owner.context.getString(R.string.operate_failed));
                return;
            // ThreadOperationThread posts what 5 only for type 5 with code 1005. An arg1 other
            // than 5 or 7 shows nothing.
            case 5:
                if (message.arg1 == 7 || message.arg1 == 5) {
                    AppUtils.showToast(this.owner.context, this.owner.context.getString(R.string.toast_already_reported));
                }
                return;
            // arg1 holds the credits from the like. With 0 credits only the redraw and the counter
            // update run.
            case 1003:
                this.owner.adapter.notifyDataSetChanged();
                // The adapter is used without a null check here, unlike case 3.
                new UserInfo().updateUserInfoBeanToDB(this.owner.context, 3, 1);
                if (message.arg1 > 0) {
                    LevelDialogs.showFlipDialog(this.owner.context, message.arg1, this.owner.context.getString(R.string.credit_prop_like), false);
                    return;
                }
                return;
            // Shows the login prompt. Either thread posts this when the server answers 1004.
            case 1004:
                (new LoginPromptDialog(this.owner.context, true)).showDialog();
                return;
            // LikeThread has already lowered is_like and like, so only the redraw and the counter
            // update remain.
            case 1005:
                this.owner.adapter.notifyDataSetChanged();
                new UserInfo().updateUserInfoBeanToDB(this.owner.context, 3, -1);
                return;
            case 1006:
                // obj must be a JSONObject or null. Null skips the dialog, and any other type
                // throws ClassCastException.
                JSONObject json = (JSONObject)message.obj;
                if (json != null)
                    try {
                        String imagePath;
                        // Missing keys fall back to empty strings, tid 0 and type PHOTO, so a
                        // sparse object still opens the dialog.
                        String sharePic = json.has("share_pic") ? json.getString("share_pic") : "";
                        String shareTitle = json.has("share_title") ? json.getString("share_title") : "";
                        String shareLink = json.has("share_link") ? json.getString("share_link") : "";
                        if (json.has("credits"))
                            json.getInt("credits");
                        int tid = 0;
                        if (json.has("tid"))
                            tid = json.getInt("tid");
                        String type = json.has("type") ? json.getString("type") : "PHOTO";
                        // The dialog is built once, kept on the owner and reused by later shares.
                        if (this.owner.shareDialog == null)
                            this.owner.shareDialog = new ShareDialog(this.owner.context);
                        this.owner.shareDialog.setContainerVisibility(View.GONE);
                        // The path is resolved first at the nine-image layout width. If that gives
                        // an empty path, it is resolved again at screenWidth.
                        String resolvedPath = ImagePathResolver.getInstance().resolveImagePath(sharePic, CachePaths.threadDir, this.owner.viewHolder.itemState.getImageViewWidth())[0];
                        if (!TextUtils.isEmpty(resolvedPath)) {
                            imagePath = resolvedPath;
                        } else {
                            imagePath = ImagePathResolver.getInstance().resolveImagePath(sharePic, CachePaths.threadDir, this.owner.screenWidth)[0];
                        }
                        // A title that is missing or sent empty is replaced by the default thread
                        // title resource.
                        if (TextUtils.isEmpty(shareTitle))
                            shareTitle = this.owner.context.getResources().getString(R.string.share_default_thread_title);
                        // The chat info gets the raw share_pic value, while setShareContent below
                        // gets the resolved local image path.
                        this.owner.shareDialog.setChatInfo(shareTitle, sharePic, tid + "", type);
                        this.owner.shareDialog.setShareContent("", shareTitle, imagePath, "");
                        this.owner.shareDialog.setShareLink(shareLink, "");
                        this.owner.shareDialog.setThreadId(tid);
                        this.owner.shareDialog.show();
                    } catch (JSONException e) {
                        // A key present with the wrong type throws here. The dialog is then not
                        // shown, though it may already exist.
                        e.printStackTrace();
                    }
                return;
        }

    }
}
