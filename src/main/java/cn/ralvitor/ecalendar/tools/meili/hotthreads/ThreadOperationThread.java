/*
 * Sends one operation on a post to the server from a background thread, then reports the outcome
 * to the owner's handler. The type and position given at construction come back in arg1 and arg2,
 * so the handler knows the operation and which row to remove. Note that the constructor takes type
 * before position.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 对帖子执行操作的后台任务。
 *
 * <p>类型为 5 时附带举报原因，通过 ServerApi#operateThread 执行操作，
 * 最后根据返回码向 Handler 发送相应消息以在 UI 层提示。
 */
class ThreadOperationThread extends Thread {
    final ItemBean item;
    final int position;
    final int type;
    final ThreadItemView owner;

    ThreadOperationThread(ThreadItemView owner, ItemBean item,  int type, int position) {
        this.owner = owner;
        this.item = item;
        this.type = type;
        this.position = position;
    }

    @Override
    public void run() {
            // auth_token, uid and thread_id are always sent, and type 5 adds a report reason.
            ServerApi serverApi = new ServerApi(this.owner.context);
            Map<String, String> map = new LinkedHashMap<>();
            map.put("auth_token", AppUtils.getAuthToken(this.owner.context));
            map.put("uid", this.owner.syncManager.getUid());
            map.put("thread_id", item.tid + "");
            if (this.type == 5)
                map.put("report_reason", "6");
            try {
                ResultBean resultBean = serverApi.operateThread(this.type, map);
                // arg1 is set before branching, so every message built from it carries the type.
                Message message = this.owner.handler.obtainMessage();
                message.arg1 = this.type;
                // Success posts what 3 with the row position in arg2. For type 4 the handler
                // removes threadList at that index.
                if (resultBean != null && resultBean.resultCode.equals("1000")) {
                    message.what = 3;
                    message.arg2 = this.position;
                    this.owner.handler.sendMessage(message);
                } else {
                    // Code 1005 gives what 5 only for type 5. Every other failure, including a
                    // null result, gives what 4.
                    if (this.type == 5 && resultBean != null && resultBean.resultCode.equals("1005")) {
                        message.what = 5;
                    } else {
                        message.what = 4;
                    }
                    this.owner.handler.sendMessage(message);
                    // A 1004 answer posts a second message after the failure message, so the user
                    // sees both the failure toast and the login prompt.
                    if (resultBean != null && resultBean.resultCode.equals("1004"))
                        this.owner.handler.sendEmptyMessage(1004);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException posts what 4 with the type in arg1, so the handler shows the
                // same failure toast as a server rejection.
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(4, this.type, 0));
            }
    }


}
