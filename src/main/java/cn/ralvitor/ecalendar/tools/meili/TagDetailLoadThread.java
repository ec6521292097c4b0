/*
 * Fetches the tag's details on a background thread and passes them to the fragment's handler. run
 * builds the request parameters from the fragment's activity, tagId and tagName, then sends a
 * signed request to the topic info URL. When the status is "1000", it parses the data field into a
 * TagBean and sends it as message 5. An empty response, any other status or unparseable JSON sends
 * nothing.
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

class TagDetailLoadThread extends Thread{
    final TopicDetailFragment fragment;
    TagDetailLoadThread(TopicDetailFragment outerFragment) {
        fragment = outerFragment;
    }
    @Override
    public void run() {
        ApiClient api = ApiClient.getInstance(fragment.activity);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        params.put("uid", UserSettings.getInstance(fragment.activity).getUid());
        params.put("app_key", "YOUR_APP_KEY");
        // tagId is sent only when above 0, and tagName only when non-empty, so either one or both
        // can identify the tag.
        if (fragment.tagId > 0) {
            params.put("tag_id", "" + fragment.tagId);
        }
        if (!TextUtils.isEmpty(fragment.tagName)) {
            params.put("tag_name", fragment.tagName);
        }

        params.put("local_svc_version", "" + AppUtils.getVersionCode(fragment.activity));
        String jsonStr = api.requestSignedUrl(UrlConstants.topicInfoUrl, params);
        AppUtils.log("dev--->result:"+jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // optString returns an empty string when status is missing, so this comparison
                // cannot throw.
                if(jsonObj.optString("status").equals("1000"))
                {
                    TagBean bean = new TagBean();
                    bean.stringToBean(jsonObj.optString("data"));
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = bean;
                    fragment.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
