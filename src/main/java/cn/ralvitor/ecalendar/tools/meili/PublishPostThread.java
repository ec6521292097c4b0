/*
 * Publishes a post in the background. It first posts progress (18 with arg1 0), then uploads media
 * according to mediaType: 0 means photos into "imgs", 1 means audio with only the type set, and 2
 * means video plus its cover. It aborts on cancel or upload failure, builds the form fields and
 * calls operateThread(1, params). The outcome is posted as 0 for code "1000", 1 for any other
 * result including null, and 3 for an exception. publishing is cleared on every exit path.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublishPostThread extends Thread {
    PublishPostThread(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void run() {
        Message msg = activity.uiHandler.obtainMessage();
        msg.what = 18;
        msg.arg1 = 0;
        activity.uiHandler.sendMessage(msg);
        // This is reset before any upload, so the check below reflects only this run.
        activity.uploadFailed = false;
        // LinkedHashMap iterates in insertion order, so the fields keep the order in which they
        // are put.
        final Map<String, String> params = new LinkedHashMap<String, String>();
        JSONObject attachment = new JSONObject();
        try {
            if (activity.mediaType == 0) {
                // With no selected photos, the post is still typed PHOTO, but its attachment has
                // no "imgs" key.
                if (activity.selectedPaths != null
                        && activity.selectedPaths.size() > 0) {
                    // A fresh array is set before uploadPictures and read after it, so "imgs"
                    // holds whatever that call leaves in uploadedUrls.
                    activity.uploadedUrls = new JSONArray();
                    activity.uploadPictures();
                    attachment.put("imgs", activity.uploadedUrls);
                }
                params.put("thread_type", "PHOTO");
            } else if (activity.mediaType == 1) {
                params.put("thread_type", "AUDIO");
            } else if (activity.mediaType == 2) {
                params.put("thread_type", "VIDEO");
                attachment.put("video", activity.uploadImage(activity.mp4Path));
                activity.uploadVideoCover();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.publishing = false;
            activity.uiHandler.sendEmptyMessage(5);
            return;
        }

        // A cancelled run sends no message, so PublishHandler receives no outcome for it.
        if (activity.cancelled) {
            activity.publishing = false;
            AppUtils.log("hanmei---> return");
            return;
        }
        if (activity.uploadFailed) {
            activity.publishing = false;
            activity.uiHandler.sendEmptyMessage(5);
            return;
        }
        params.put("uid", activity.syncManager.getUid());
        params.put("auth_token", AppUtils.getAuthToken(activity.context));
        params.put("forum_id", "" + 3);
        params.put("title", "");
        params.put("content", activity.contentEdit.getText().toString());
        params.put("cover", activity.coverUrl);
        params.put("cover_width", activity.coverWidth);
        params.put("cover_height", activity.coverHeight);
        // The JSON is sent as text, e.g. {"imgs":[...]} for photos or {} for audio.
        params.put("attachment_address", attachment + "");

        // downX is sent as lat and downY as lon, the way LocationResultListener filled them, e.g.
        // "39.9".
        params.put("lat", "" + activity.downX);
        params.put("lon", "" + activity.downY);
        params.put("citykey", activity.draftText);
        params.put("address", activity.draftTag);
        params.put("is_addr_display", "" + activity.pageIndex);
        // syncEnabled maps to is_anonymous "1", otherwise "0"; pageIndex is sent as
        // is_addr_display.
        params.put("is_anonymous", activity.syncEnabled ? "1" : "0");
        AppUtils.log("");

        Message msgg;
        try {
            ServerApi api = new ServerApi(activity.getApplicationContext());
            // Cancellation is checked a second time right before the network call.
            if (activity.cancelled) {
                activity.publishing = false;
                AppUtils.log("hanmei---> ForumAndThreadParser");
                return;
            }
            ResultBean result = api.operateThread(1, params);
            // Only "1000" counts as success; a null result goes to message 1, where the handler
            // only hides progress.
            if (result != null && result.resultCode.equals("1000")) {
                msgg = activity.uiHandler.obtainMessage();
                msgg.what = 0;
                msgg.obj = result;
                activity.uiHandler.sendMessage(msgg);
            } else {
                msgg = activity.uiHandler.obtainMessage();
                msgg.what = 1;
                msgg.obj = result;
                activity.uiHandler.sendMessage(msgg);
            }

        } catch (Exception e) {
            // Any exception, network or otherwise, is reported as message 3.
            activity.uiHandler.sendEmptyMessage(3);
            e.printStackTrace();
        } finally {
            // This also runs on the cancelled return inside the try, so publishing ends false
            // whichever way the call leaves.
            activity.publishing = false;
        }

    }
};
