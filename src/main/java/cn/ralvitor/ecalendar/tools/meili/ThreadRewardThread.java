/*
 * Background thread that sends a favoriteOrDelete request for the activity's current item and
 * reports back through the activity's handler. On code "1000" it records the item in the local
 * database and sends 10031 with the credits in arg1; otherwise it sends 1004.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class ThreadRewardThread extends Thread {
    final ThreadMediaDetailActivity activity;

    ThreadRewardThread(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
        params.put("uid", activity.accountManager.getUid());
        params.put("thread_id", "" + activity.itemBean.tid);
        try {
            ResultBean resultBean = api.favoriteOrDelete(0, params);
            if (resultBean != null && resultBean.resultCode.equals("1000")) {
                // The local record, with value 1 and the current time in milliseconds, is saved
                // before the message is sent, so the handler runs after the database write.
                CalendarDatabase.getInstance(activity.activity).saveZanThread(activity.itemBean.tid, 1, System.currentTimeMillis());
                Message msg = activity.handler.obtainMessage();
                msg.what = 10031;
                msg.arg1 = resultBean.credits;
                activity.handler.sendMessage(msg);
            } else {
                // 1004 is always sent on failure; a result code of "1004" adds 1025 after it, so
                // the handler gets two messages, while a null result sends only 1004.
                activity.handler.sendEmptyMessage(1004);
                if (resultBean != null) {
                    if (resultBean.resultCode.equals("1004")) {
                        activity.handler.sendEmptyMessage(1025);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1004);
        }
    }
}
