/*
 * Sends a comment action to the server on a background thread and reports the outcome to the
 * activity's handler, with the action in arg1. Action 7 also sends a report_reason, and action 6
 * drops the comment from activity.comments on success. The message's what is 1031 on result code
 * "1000", 1033 when action 7 gets "1005", and 1032 otherwise, including a null result or a
 * JSONException. A "1004" result also sends an empty 1025 message.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class RtextCommentActionThread extends Thread {
    final RtextThreadDetailActivity activity;
    final CommentBean comment;
    final int action;
    
    RtextCommentActionThread(RtextThreadDetailActivity rtextActivity, CommentBean commentBean, int action) {
        this.activity = rtextActivity;
        this.comment = commentBean;
        this.action = action;
    }
    
    @Override
    public void run() {
        ServerApi sApi = new ServerApi(this.activity.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(this.activity));
        params.put("uid", this.activity.currentUid);
        params.put("comments_id", String.valueOf(this.comment.comments_id));
        if (this.action == 7) {
            params.put("report_reason", "6");
        }
        try {
            ResultBean result = sApi.operateThread(this.action, params);
            Message message = this.activity.handler.obtainMessage();
            message.arg1 = this.action;
            if (result == null || !result.resultCode.equals("1000")) {
                // Example: action 7 with code 1005 yields 1033, while action 6 with 1005 yields
                // 1032.
                if (this.action != 7 || result == null || !result.resultCode.equals("1005")) {
                    message.what = 1032;
                } else {
                    message.what = 1033;
                }
                this.activity.handler.sendMessage(message);
                if (result != null && result.resultCode.equals("1004")) {
                    this.activity.handler.sendEmptyMessage(1025);
                }
                return;
            }
            message.what = 1031;
            if (this.action == 6) {
                // The removal happens on this worker thread before the success message is sent, so
                // the handler sees the shortened list.
                this.activity.comments.remove(this.comment);
            }
            this.activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.obtainMessage(1032, this.action, 0).sendToTarget();
        }
    }
}
