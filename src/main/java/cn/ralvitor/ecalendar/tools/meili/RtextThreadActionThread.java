/*
 * Sends an action on the whole thread to the server on a background thread, keyed by thread_id and
 * the account manager's uid; action 5 also adds a report_reason. The result goes to the activity's
 * handler with the action in arg1. Its what is 1012 on code "1000", 1033 when action 5 gets
 * "1005", and 1013 otherwise, including a null result or a JSONException. A "1004" result also
 * sends an empty 1025 message.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class RtextThreadActionThread extends Thread {
    final RtextThreadDetailActivity activity;
    final int action;
    
    RtextThreadActionThread(RtextThreadDetailActivity rtextActivity, int action) {
        this.activity = rtextActivity;
        this.action = action;
    }
    
    @Override
    public void run() {
        ServerApi sApi = new ServerApi(this.activity.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(this.activity.getApplicationContext()));
        // Unlike RtextCommentActionThread, the uid comes from accountManager rather than the
        // activity's currentUid field.
        params.put("uid", this.activity.accountManager.getUid());
        params.put("thread_id", String.valueOf(this.activity.thread.tid));
        if (this.action == 5) {
            params.put("report_reason", "6");
        }
        try {
            ResultBean result = sApi.operateThread(this.action, params);
            Message message = this.activity.handler.obtainMessage();
            message.arg1 = this.action;
            if (result == null || !result.resultCode.equals("1000")) {
                // A null result skips the 1005 check, and the 1004 check below is also
                // null-guarded.
                if (this.action != 5 || result == null || !result.resultCode.equals("1005")) {
                    message.what = 1013;
                } else {
                    message.what = 1033;
                }
                this.activity.handler.sendMessage(message);
                if (result != null && result.resultCode.equals("1004")) {
                    this.activity.handler.sendEmptyMessage(1025);
                }
                return;
            }
            message.what = 1012;
            this.activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1013, this.action, 0));
        }
    }
}
