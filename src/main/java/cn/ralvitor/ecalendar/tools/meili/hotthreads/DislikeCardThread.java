/*
 * Tells the server on a background thread that the user does not want a given post. The call
 * builds a form of app key, uid, auth token, thread id and app version code, then sends it to the
 * dislike URL. The response is logged, and nothing is passed back to the owner or the UI.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class DislikeCardThread extends Thread {
    final int threadId;
    final ThreadItemView owner;

    DislikeCardThread(ThreadItemView owner, int threadId) {
        this.owner = owner;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // context and syncManager are read from the owner on this worker thread, so the owner must
        // keep them set until run finishes.
        ApiClient apiClient = ApiClient.getInstance(this.owner.context);
            try {
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("app_key", "YOUR_APP_KEY");
                params.put("uid", this.owner.syncManager.getUid());
                params.put("auth_token", AppUtils.getAuthToken(this.owner.context));
                // Numbers are sent as decimal strings, e.g. thread 123 becomes "123".
                params.put("thread_id", this.threadId + "");
                params.put("local_svc_version", AppUtils.getVersionCode(this.owner.context) + "");
                // The result is only logged and parsed, so neither success nor failure changes any
                // row.
                String result = apiClient.requestApi(UrlConstants.dislikeThreadUrl, params);
                AppUtils.log("e","jdoe", "disLikeCard result:" + result);
                // 结果状态只被读取，不做处理
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("status"))
                        json.getString("status").equals("1000");
                }
            } catch (Exception e) {
                // Any exception ends the thread after printing. That includes Hashtable rejecting
                // a null uid or token, a network error or a malformed JSON body.
                e.printStackTrace();
            }
        }
}
