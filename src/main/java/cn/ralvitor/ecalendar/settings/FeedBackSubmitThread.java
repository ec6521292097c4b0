/*
 * Sends the user's feedback text to the feedback service on a background thread and reports the
 * outcome to activity.resultHandler. It first posts code 1 to show progress. It then builds the
 * request and parses the JSON reply for a status. Last, it posts code 2 with the outcome in arg1.
 */
package cn.ralvitor.ecalendar.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppInfo;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class FeedBackSubmitThread extends Thread {
    final FeedBackActivity activity;
    
    FeedBackSubmitThread(FeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set only when the server answers status 1000.
        boolean sent = false;
        try {
            activity.resultHandler.sendEmptyMessage(1);
            ApiClient apiClient = ApiClient.getInstance(activity.getApplicationContext());
            // LinkedHashMap keeps the parameters in the order they are put.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            // The uid parameter is left out entirely when there is no user id, rather than sent
            // empty.
            if (!TextUtils.isEmpty(activity.userId)) {
                params.put("uid", activity.userId);
            }
            params.put("content", activity.feedbackInput.getText().toString());
            // The version code is turned into a string by appending it to an empty string.
            params.put("local_svc_version", "" + AppUtils.getVersionCode(activity.appContext));
            
            AppInfo appInfo = new AppInfo(activity.getApplicationContext());
            params.put("os", "android" + appInfo.getOsVersion());
            params.put("phone", appInfo.getModel());
            params.put("citykey", AppSettings.getInstance(activity.getApplicationContext()).getCityKey());
            
            String response = apiClient.requestApi(UrlConstants.feedbackUrl, params);
            AppUtils.log("jdoe--->result:" + response);
            // An empty or null reply leaves sent false; a reply that is not valid JSON throws, is
            // caught below and also leaves sent false.
            if (!TextUtils.isEmpty(response)) {
                sent = "1000".equals(new JSONObject(response).optString("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Code 2 is sent on every path, including exceptions, so the dialog always closes; its
            // arg1 is 1 only when the feedback was taken.
            activity.resultHandler.obtainMessage(2, sent ? 1 : 0, 0).sendToTarget();
        }
    }
}
