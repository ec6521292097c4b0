/*
 * Background thread that runs thread operation reportType and posts the outcome with that type in
 * arg1; the handler treats 4 as delete and 5 as report. Success posts 3. Failure posts 4, except a
 * report answered "1005", which posts 5. A "1004" code also posts 61.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;

import org.json.JSONException;

class ThreadReportThread extends Thread {
   final ThreadMediaImageDetailActivity activity;
   final int reportType;

   ThreadReportThread(ThreadMediaImageDetailActivity activity, int type) {
       this.activity = activity;
       reportType = type;
   }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.getApplicationContext());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
        params.put("uid", activity.accountManager.getUid());
        params.put("thread_id", activity.itemBean.tid + "");
        // A report always sends reason "6"; other types send no reason.
        if (reportType == 5) {
            params.put("report_reason", "6");
        }
        try {
            ResultBean bean = api.operateThread(reportType, params);
            Message msg = activity.mediaHandler.obtainMessage();
            msg.arg1 = reportType;
            if (bean == null || !bean.resultCode.equals("1000")) {
                if (reportType == 5 && bean != null && bean.resultCode.equals("1005")) {
                    msg.what = 5;
                } else {
                    msg.what = 4;
                }
                activity.mediaHandler.sendMessage(msg);
                if (bean != null && bean.resultCode.equals("1004")) {
                    activity.mediaHandler.sendEmptyMessage(61);
                }
            } else {
                msg.what = 3;
                activity.mediaHandler.sendMessage(msg);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A parse error counts as failure 4 for the same type, built by a single obtainMessage
            // call.
            activity.mediaHandler.sendMessage(activity.mediaHandler.obtainMessage(4, reportType, 0));
        }
    }
}
