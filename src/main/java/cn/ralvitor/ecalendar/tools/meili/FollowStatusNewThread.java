/*
 * Follows or unfollows the activity's tag on a background thread and reports back through the
 * activity's handler. It posts message 3 before the request, then posts message 4 with the raw
 * response string. The handler shows progress on 3 and parses the result on 4.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

class FollowStatusNewThread extends Thread {
    final TopicDetailActivityNew activity;
    final int type;

    FollowStatusNewThread(TopicDetailActivityNew activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(3);
        String result;
        Map<String, String> params = new LinkedHashMap();
        params.put("auth_token", AppUtils.getAuthToken(this.activity.getApplicationContext()));
        params.put("uid", UserSettings.getInstance(this.activity.getApplicationContext()).getUid());
        params.put("tag_id", this.activity.tagId + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", AppUtils.getVersionCode(this.activity.getApplicationContext()) + "");
        ApiClient apiClient = ApiClient.getInstance(this.activity.getApplicationContext());
        // A type of 0 picks the follow endpoint and any other value picks unfollow. On a "1000"
        // status the receiving handler only toggles its stored state, so the caller has to pass
        // the type that matches the current state.
        if (this.type == 0) {
            result = apiClient.requestApi(UrlConstants.topicFollowUrl, params);
        } else {
            result = apiClient.requestApi(UrlConstants.topicUnfollowUrl, params);
        }
        AppUtils.log("dev--->result:" + result);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 4;
        msg.obj = result;
        // The result is sent even when it is empty. The receiver treats an empty result as a
        // failure and still hides its progress indicator.
        this.activity.handler.sendMessage(msg);
    }
}
