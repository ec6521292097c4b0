/*
 * Background thread that requests the user's level data with a signed call, saves the data part in
 * the history cache under MY_LEVEL_DATA, and reports to MyLevelWebViewActivity's handler as
 * message 1. The message carries the parsed data object, or null when the reply is empty, has
 * another status, lacks data or fails to parse.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class LevelDataLoadThread extends Thread {

    final MyLevelWebViewActivity activity;

    LevelDataLoadThread(MyLevelWebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String result = null;
        JSONObject json = null;
        Message m;
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
            params.put("uid", UserSettings.getInstance(activity.getApplicationContext()).getUid());
            params.put("app_key", "YOUR_APP_KEY");
            params.put("local_svc_version", AppUtils.getVersionCode(activity.getApplicationContext()) + "");

            result = ApiClient.getInstance(activity.getApplicationContext()).requestSignedUrl(UrlConstants.queryLevelUrl, params);

            AppUtils.log("level--->result：" + result);

            // Returning here still runs the finally block, so an empty reply reaches the handler
            // as a null object.
            if (TextUtils.isEmpty(result)) {
                json = null;
                return;
            }

            JSONObject js = new JSONObject(result);
            // Only a status of exactly 1000 with a data field is accepted; anything else leaves
            // json null. The data field is read as a string and parsed again.
            if (js.has("status") && js.getInt("status") == 1000) {
                if (js.has("data")) {
                    String strData = js.getString("data");
                    json = new JSONObject(strData);

                    // Cached with the current time only after it parsed, so a data string that
                    // fails to parse never reaches the cache.
                    HistoryCacheManager.getInstance(activity.getApplicationContext()).saveToCache("MY_LEVEL_DATA", strData, System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // the result is always reported, null when nothing could be loaded
            m = activity.handler.obtainMessage();
            m.what = 1;
            m.obj = json;
            activity.handler.sendMessage(m);
        }
    }
}
