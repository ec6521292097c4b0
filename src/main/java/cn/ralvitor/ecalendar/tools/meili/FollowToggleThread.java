/*
 * Background thread that follows or unfollows the fragment's tag and hands the raw server reply
 * back to the fragment's handler. It sends what 3 before the request and what 4 with the response
 * string afterwards. ItemListHandler shows a progress view on 3 and parses the reply on 4.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

class FollowToggleThread extends Thread {
    private final int actionType;
    private final TopicDetailFragment fragment;

    FollowToggleThread(TopicDetailFragment fragment, int actionType) {
        this.fragment = fragment;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(3);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity.getApplicationContext()));
        params.put("uid", UserSettings.getInstance(fragment.activity.getApplicationContext()).getUid());
        params.put("tag_id", fragment.tagId + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", AppUtils.getVersionCode(fragment.activity.getApplicationContext()) + "");
        ApiClient client = ApiClient.getInstance(fragment.activity.getApplicationContext());
        String result;
        // An actionType of 0 calls the follow URL; any other value, such as 1, calls the unfollow
        // URL.
        if (actionType == 0) { // follow
            result = client.requestApi(UrlConstants.topicFollowUrl, params);
        } else { // un-follow
            result = client.requestApi(UrlConstants.topicUnfollowUrl, params);
        }
        AppUtils.log("zhangsan--->result:" + result);
        // The reply may be null or empty; ItemListHandler treats that the same as a failed status
        // and shows the failure toast.
        Message msg = fragment.handler.obtainMessage();
        msg.what = 4;
        msg.obj = result;
        fragment.handler.sendMessage(msg);
    }
}
