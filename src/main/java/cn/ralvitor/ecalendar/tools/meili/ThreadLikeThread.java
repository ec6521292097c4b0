/*
 * Background thread that sends a like for the activity's item with favoriteOrDelete operation 0.
 * On code "1000" it saves the like locally with the current time and posts 13 with the returned
 * credits in arg1. Otherwise it posts 14, and also 61 when the code is "1004"; a JSON error posts
 * 14 only.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;

import org.json.JSONException;

class ThreadLikeThread extends Thread {
   final ThreadMediaImageDetailActivity activity;

   ThreadLikeThread(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.getApplicationContext());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
        params.put("uid", activity.accountManager.getUid());
        params.put("thread_id", activity.itemBean.tid + "");
        try {
            ResultBean bean = api.favoriteOrDelete(0, params);
            if (bean != null && bean.resultCode.equals("1000")) {
                // The like is stored locally before message 13 is posted, so the record exists by
                // the time the handler runs.
                CalendarDatabase.getInstance(activity.getApplicationContext()).saveZanThread(activity.itemBean.tid, 1, System.currentTimeMillis());
                Message msg = activity.mediaHandler.obtainMessage();
                msg.what = 13;
                msg.arg1 = bean.credits;
                activity.mediaHandler.sendMessage(msg);
                // Returning here skips the failure messages below.
                return;
            }
            activity.mediaHandler.sendEmptyMessage(14);
            if (bean != null && bean.resultCode.equals("1004")) {
                activity.mediaHandler.sendEmptyMessage(61);
                return;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.mediaHandler.sendEmptyMessage(14);
        }

    }
}
