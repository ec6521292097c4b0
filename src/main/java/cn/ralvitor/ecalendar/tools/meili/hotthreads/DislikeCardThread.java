package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Sends a dislike for one thread id from a worker thread. The reply is only logged, and no Handler
 * message is ever sent.
 */
class DislikeCardThread extends Thread {
    final int threadId;
    final ThreadItemView owner;

    DislikeCardThread(ThreadItemView owner, int threadId) {
        this.owner = owner;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        ApiClient apiClient = ApiClient.getInstance(this.owner.context);
            try {
                Hashtable<String, String> hashtable = new Hashtable();
                hashtable.put("app_key", "YOUR_APP_KEY");
                hashtable.put("uid", this.owner.syncManager.getUid());
                hashtable.put("auth_token", AppUtils.getAuthToken(this.owner.context));
                // Ids are sent as decimal strings, for example 42 becomes "42".
                hashtable.put("thread_id", this.threadId + "");
                hashtable.put("local_svc_version", AppUtils.getVersionCode(this.owner.context) + "");
                String str = apiClient.requestApi(UrlConstants.dislikeThreadUrl, hashtable);
                AppUtils.log("e","jdoe", "disLikeCard result:" + str);
                // 结果状态只被读取，不做处理
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("status"))
                        jSONObject.getString("status").equals("1000");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
