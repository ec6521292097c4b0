/*
 * Fetches a topic tag's details on a background thread and hands the parsed TagBean to the
 * activity's handler as message 5. It must be started, not run, so the request stays off the
 * caller's thread. Failures send no message, so the screen gets no signal in that case.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TagInfoFetchThread extends Thread {
    final TopicDetailActivity activity;

    TagInfoFetchThread(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient client = ApiClient.getInstance(activity.activity);
        // A LinkedHashMap keeps the parameters in insertion order when they are passed to the
        // signed request.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("auth_token", AppUtils.getAuthToken(activity.activity));
        params.put("uid", UserSettings.getInstance(activity.activity).getUid());
        params.put("app_key", "YOUR_APP_KEY");
        // tag_id is sent only when positive and tag_name only when non-empty; both, one or neither
        // may be present.
        if(activity.tagId > 0){
            params.put("tag_id", activity.tagId + "");
        }
        if (!TextUtils.isEmpty(activity.tagName)){
            params.put("tag_name", activity.tagName);
        }
        params.put("local_svc_version", AppUtils.getVersionCode(activity.activity) + "");
        String result = client.requestSignedUrl(UrlConstants.topicInfoUrl, params);
        AppUtils.log("debug--->result:" + result);
        // An empty or null reply, or a status other than "1000", ends the thread without posting
        // anything.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                if (status.equals("1000")) {
                    TagBean bean = new TagBean();
                    // The data field is read as a string and parsed by the bean itself; a missing
                    // field gives an empty string.
                    bean.stringToBean(jsonObject.optString("data"));
                    Message msg = activity.handler.obtainMessage();
                    // Code 5 is what TopicDetailActivity's handler receives along with the TagBean
                    // in obj.
                    msg.what = 5;
                    msg.obj = bean;
                    activity.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
