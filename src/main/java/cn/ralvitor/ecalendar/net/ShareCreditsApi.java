/*
 * Reports a completed share to the stats endpoint and returns the credits the server awards for
 * it.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCreditsApi {
    private Context context;

    public ShareCreditsApi(Context context) {

        this.context = context;
    }

    /**
     * After the request, the static share state in ShareDialog and ShareHelper is reset whatever
     * the outcome, so the next share starts from zero ids and empty strings.
     */
    public int fetchShareCredits(int threadId, String type, String contentType) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", UserSettings.getInstance(context).getUid());
        params.put("auth_token", AppUtils.getAuthToken(context));
        params.put("app_key", "YOUR_APP_KEY");
        params.put("thread_id", threadId + "");
        params.put("content_type", contentType + "");
        params.put("channel", type);
        String result = ApiClient.getInstance(context).requestApi(UrlConstants.statsShareUrl, params);
        ShareDialog.threadId = 0;
        ShareDialog.contentType = "";
        ShareHelper.shareId = 0;
        ShareHelper.appTag = "";
        AppUtils.log("devuser--->result:" + result);
        int credits = 0;
        // data is read with optString and parsed again, so a nested object and a JSON string both
        // work; e.g. {"data":{"credits":5}} returns 5. Empty, missing or malformed replies return
        // 0.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String data = object.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object_1 = new JSONObject(data);
                    credits = object_1.optInt("credits");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return credits;
    }
}
