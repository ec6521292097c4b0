/*
 * Fetches the details of one tag on a background thread for TopicDetailActivityNew. The tag id is
 * sent only when it is positive and the tag name only when it is non-empty, so either one can
 * identify the tag. When the response status is "1000", the "data" field is parsed into a TagBean
 * and posted as message 5. An empty response, any other status or a JSON error posts nothing.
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

class TagInfoThread extends Thread {
    final TopicDetailActivityNew activity;

    TagInfoThread(TopicDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient apiClient = ApiClient.getInstance(this.activity.mActivity);
        Map<String, String> params = new LinkedHashMap();
        params.put("auth_token", AppUtils.getAuthToken(this.activity.mActivity));
        params.put("uid", UserSettings.getInstance(this.activity.mActivity).getUid());
        params.put("app_key", "YOUR_APP_KEY");
        if (this.activity.tagId > 0) {
            params.put("tag_id", this.activity.tagId + "");
        }
        if (!TextUtils.isEmpty(this.activity.tagName)) {
            params.put("tag_name", this.activity.tagName);
        }
        params.put("local_svc_version", AppUtils.getVersionCode(this.activity.mActivity) + "");
        String result = apiClient.requestSignedUrl(UrlConstants.topicInfoUrl, params);
        AppUtils.log("dev--->result:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // The status is compared as a string, and optString also turns a numeric 1000 in
                // the JSON into "1000", so that form matches too.
                if (json.optString("status").equals("1000")) {
                    TagBean bean = new TagBean();
                    bean.stringToBean(json.optString("data"));
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = bean;
                    this.activity.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
