/*
 * Background thread that fetches full details for the activity's current item through a signed
 * request and reports the outcome to the activity's handler. Status "1000" with a data field sends
 * 1010 carrying a new ItemBean, status "1005" with desc "thread-not-exist" sends 1018, any other
 * reply sends 1011, and a JSONException sends 1014.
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

class ThreadDetailFetchThread extends Thread {
    final ThreadMediaDetailActivity activity;

    ThreadDetailFetchThread(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("thread_id", "" + activity.itemBean.tid);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("local_svc_version", "" + AppUtils.getVersionCode(activity.activity));
        params.put("auth_token", AppUtils.getAuthToken(activity));
        params.put("uid", activity.accountManager.getUid());
        try {
            String result = ApiClient.getInstance(activity.activity.getApplicationContext()).requestSignedUrl(UrlConstants.threadDetailsUrl, params);
            JSONObject object = new JSONObject(result);
            AppUtils.log("getDetailData result=" + result);
            if (object.has("status") && object.getString("status").equals("1000")) {
                if (object.has("data")) {
                    String str = object.getString("data");
                    ItemBean item = new ItemBean();
                    // An empty data string still yields 1010 with a default ItemBean, since the
                    // bean is only filled when the string has content.
                    if (!TextUtils.isEmpty(str)) {
                        item.jsonToBean(str);
                    }
                    AppUtils.log("item.attachment_address=" + item.attachment_address);
                    Message msg = activity.handler.obtainMessage();
                    msg.obj = item;
                    msg.what = 1010;
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(1011);
                }
            } else {
                // Only the exact pair of status "1005" and desc "thread-not-exist" gives 1018; a
                // 1005 with any other desc falls back to 1011.
                if (object.has("status") && object.getString("status").equals("1005")) {
                    if (object.has("desc") && object.getString("desc").equals("thread-not-exist")) {
                        activity.handler.sendEmptyMessage(1018);
                    } else {
                        activity.handler.sendEmptyMessage(1011);
                    }
                } else {
                    activity.handler.sendEmptyMessage(1011);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON in the reply ends here as 1014 instead of 1011.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1014);
        }
        // The thread was built without a Runnable, so Thread.run does nothing here.
        super.run();
    }
}
