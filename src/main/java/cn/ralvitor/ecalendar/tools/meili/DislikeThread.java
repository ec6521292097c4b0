/*
 * Sends a dislike request for one thread on its own background thread, reading the user id and
 * auth token through the adapter. The requestApi call blocks this thread rather than the UI
 * thread. The reply is logged and checked for status "1000", but no outcome is passed back to the
 * adapter or screen. Any exception, including a malformed JSON reply, is only printed.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Hashtable;

import org.json.JSONObject;

class DislikeThread extends Thread {
   final ThreadListAdapter adapter;
   final int threadId;

   DislikeThread(ThreadListAdapter adapter, int threadId) {
      this.adapter = adapter;
      this.threadId = threadId;
   }

   @Override
   public void run() {
      ApiClient apiClient = ApiClient.getInstance(this.adapter.activity);

      try {
         Hashtable params = new Hashtable();
         params.put("app_key", "YOUR_APP_KEY");
         params.put("uid", this.adapter.accountManager.getUid());
         params.put("auth_token", AppUtils.getAuthToken(this.adapter.activity));
         // The thread id and version code are sent as strings, built by appending an empty string.
         params.put("thread_id", this.threadId + "");
         params.put("local_svc_version", AppUtils.getVersionCode(this.adapter.activity) + "");
         String result = apiClient.requestApi(UrlConstants.dislikeThreadUrl, params);
         AppUtils.log("e", "jdoe", "disLikeCard result:" + result);
         // An empty or null reply skips parsing entirely.
         if(!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            if(json.has("status") && json.getString("status").equals("1000")) {
               return;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
