/*
 * Requests one page of credit records on a worker thread and reports every outcome to
 * CentRecordHandler as a message code. The first load sends no timestamp. A later load sends the
 * timestamp of the last list entry as the paging cursor. Parsing is left to the activity's
 * parseRecords, and the parsed result travels to the handler in msg.obj.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从服务器拉取积分记录的线程
 */
class CentRecordFetchThread extends Thread {
    final MyCentRecordActivity activity;

    CentRecordFetchThread(MyCentRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Code 2 is sent before anything else: it hides the loading layout and, on a first load,
        // shows the header in place of the list.
        activity.handler.sendEmptyMessage(2);

        ApiClient api = ApiClient
                .getInstance(activity.appContext);
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();

        try {
            paramsMap.put("uid",
                    UserSettings.getInstance(activity.appContext).getUid());
            paramsMap.put("app_key", "YOUR_APP_KEY");
            paramsMap.put("auth_token",
                    AppUtils.getAuthToken(activity.appContext));

            // A non-empty list with hasMore set means a scroll asked for the next page; a null or
            // empty list means a first load.
            if (activity.hasMore && activity.records != null
                    && activity.records.size() > 0) {
                // The handler sets refreshing once a page comes back empty or the list has fewer
                // than 10 entries, so no further page is requested; the finally block still clears
                // loading.
                if (activity.refreshing) {
                    return;
                }
                activity.handler.sendEmptyMessage(6);
                // The handler always adds a date header before its record, so the last entry is a
                // real record and its timestamp is a usable cursor.
                paramsMap.put("timestamp",
                        activity.records.get(activity.records.size() - 1).timestamp
                                + "");
            }
            paramsMap.put("local_svc_version",
                    AppUtils.getVersionCode(activity.appContext)
                            + "");
            String result = api.requestApi(UrlConstants.queryLogsUrl,
                    paramsMap);
            AppUtils.log("getMyCentRecord result = " + result);
            // Any non-empty reply is parsed and sent as code 1. A null or empty reply sends code 3
            // and a network toast. Exceptions are printed and handled the same way, and loading is
            // cleared in every case.
            if (result != null && !TextUtils.isEmpty(result)) {
                // 去掉缺省的view (on the UI thread: this worker may not touch views)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.contentLayout.setVisibility(View.GONE);
                    }
                });
                // 解析返回的数据
                CreditRecordResult recordResult = activity
                        .parseRecords(result);
                Message msg = activity.handler
                        .obtainMessage();
                msg.what = 1;
                msg.obj = recordResult;
                activity.handler.sendMessage(msg);
            } else {
                activity.handler.sendEmptyMessage(3);
                AppUtils.showToast(activity.appContext,
                        R.string.network_exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
            AppUtils.showToast(activity.appContext,
                    R.string.network_exception);
        } finally {
            activity.loading = false;
        }
    }
}
