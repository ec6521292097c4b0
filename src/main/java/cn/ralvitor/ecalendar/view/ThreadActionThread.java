/*
 * Background worker that performs one action on the view's thread through operateThread. It
 * reports to threadView.handler with the action in arg1: 1012 on code 1000, 1033 when action 5
 * gets code 1005, and 1013 otherwise.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;


class ThreadActionThread extends Thread {
    final ThreadCommentView threadView;
    final int action;

    ThreadActionThread(ThreadCommentView threadView, int action) {
        this.threadView = threadView;
        this.action = action;
    }

    public void run() {
        ServerApi api = new ServerApi(this.threadView.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap();
        params.put("auth_token", AppUtils.getAuthToken(this.threadView.activity.getApplicationContext()));
        params.put("uid", this.threadView.userSettings.getUid());
        params.put("thread_id", this.threadView.item.tid + "");
        // Only action 5 adds report_reason, and always with the value "6".
        if (this.action == 5) {
            params.put("report_reason", "6");
        }
        try {
            ResultBean result = api.operateThread(this.action, params);
            Message msg = this.threadView.handler.obtainMessage();
            msg.arg1 = this.action;
            // A null result counts as a failure and is sent as 1013.
            if (result == null || !result.resultCode.equals("1000")) {
                if (this.action == 5 && result != null && result.resultCode.equals("1005")) {
                    msg.what = 1033;
                } else {
                    msg.what = 1013;
                }
                this.threadView.handler.sendMessage(msg);
                // Code 1004 sends 1025 as a second message, after the failure message.
                if (result != null && result.resultCode.equals("1004")) {
                    this.threadView.handler.sendEmptyMessage(1025);
                }
                return;
            }
            msg.what = 1012;
            this.threadView.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
