/*
 * Background thread that sends one thread operation, chosen by the action code, to the server and
 * posts the result to the adapter's handler with the action in arg1. Success (code 1000) posts
 * 1008 with the item's position in arg2. A report answered with 1005 posts 1010. Every other
 * failure, including a JSON error, posts 1009.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class ThreadActionTask extends Thread {
    final int action;
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ThreadActionTask(ThreadListAdapter threadListAdapter, ItemBean itemBean, int action, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.action = action;
        this.position = position;
    }

    @Override
    public void run() {
        ServerApi serverApi = new ServerApi(this.adapter.activity);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("auth_token", AppUtils.getAuthToken(this.adapter.activity));
        params.put("uid", this.adapter.accountManager.getUid());
        params.put("thread_id", this.item.tid + "");
        // action 5 is a report
        if (this.action == 5) {
            // The report reason is fixed at 6 for every report sent from here.
            params.put("report_reason", "6");
        }
        try {
            ResultBean result = serverApi.operateThread(this.action, params);
            Message msg = this.adapter.handler.obtainMessage();
            msg.arg1 = this.action;
            if (result == null || !result.resultCode.equals("1000")) {
                if (this.action == 5 && result != null && result.resultCode.equals("1005")) {
                    msg.what = 1010;
                } else {
                    msg.what = 1009;
                }
                // The failure message goes first; a 1004 code then adds a second message so the
                // handler also shows the login prompt.
                this.adapter.handler.sendMessage(msg);
                if (result != null && result.resultCode.equals("1004")) {
                    this.adapter.handler.sendEmptyMessage(1004);
                }
                return;
            }
            msg.what = 1008;
            // arg2 lets the handler remove the right row; it only uses this position for a delete
            // (action 4).
            msg.arg2 = this.position;
            this.adapter.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message failMessage = this.adapter.handler.obtainMessage();
            failMessage.what = 1009;
            failMessage.arg1 = this.action;
            this.adapter.handler.sendMessage(failMessage);
        }
    }
}
