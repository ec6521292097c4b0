/*
 * Background thread that fetches one thread's details and hands the result to the activity's
 * handler. It sends a signed request carrying the tid, app key, version code, auth token and uid,
 * then parses the JSON reply. On status "1000" with a data field it posts an ItemBean as message
 * 1003, which the handler applies on its own thread. Every other checked outcome, including a JSON
 * parse error, posts 1004.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadDetailLoadThread extends Thread {
   final ThreadMediaImageDetailActivity activity;

   ThreadDetailLoadThread(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void run() {
        // LinkedHashMap keeps the request parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("thread_id", activity.itemBean.tid + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", AppUtils.getVersionCode(activity
                .getApplicationContext()) + "");
        params.put("auth_token", AppUtils.getAuthToken(activity));
        params.put("uid", activity.accountManager.getUid());
        try {
            ApiClient client = ApiClient.getInstance(activity
                    .getApplicationContext());
            String resultStr = client.requestSignedUrl(
                    UrlConstants.threadDetailsUrl, params);
            JSONObject result = new JSONObject(resultStr);
            AppUtils.log("getDetailData result=" + resultStr);
            if (result.has("status") && result.getString("status").equals("1000")) {
                if (result.has("data")) {
                    String dataStr = result.getString("data");
                    // An empty data string still yields a default ItemBean, and case 1003 puts it
                    // in place of the activity's bean.
                    ItemBean b = new ItemBean();
                    if (!TextUtils.isEmpty(dataStr)) {
                        b.jsonToBean(dataStr);
                    }
                    Message msg = activity.mediaHandler.obtainMessage();
                    msg.obj = b;
                    msg.what = 1003;
                    activity.mediaHandler.sendMessage(msg);
                } else {
                    activity.mediaHandler.sendEmptyMessage(1004);
                }
            } else {
                if (result.has("status") && result.getString("status").equals("1005") && result.has("desc") && result.getString("desc").equals("thread-not-exist")) {
                    activity.mediaHandler.sendEmptyMessage(1004);
                } else {
                    activity.mediaHandler.sendEmptyMessage(1004);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.mediaHandler.sendEmptyMessage(1004);
        }

        // This thread is built with no Runnable, so Thread.run() here does nothing.
        super.run();
    }
}
