/*
 * Reports targetUid to the server with reason 7 when severe and 6 otherwise. It then posts 5 for
 * status 1000, 61 for 1005, and 6 for any other status or for unparsable JSON. An empty reply
 * posts nothing, so the user sees no toast.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ReportUserThread extends Thread {
    final PersonalInformationActivity activity;
    /**
     * Selects the reason code sent with the report.
     */
    final boolean severe;

    ReportUserThread(PersonalInformationActivity activity, boolean severe)
    {
        this.activity = activity;
        this.severe = severe;
    }

    @Override
    public void run()
    {
        ApiClient apiClient = ApiClient.getInstance(activity.activity);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("uid", activity.accountManager.getUid());
        map.put("auth_token", AppUtils.getAuthToken(activity.activity));
        map.put("illegal_uid", activity.targetUid);
        String reason;
        String result;
        if (severe)
            reason = "7";
        else
            reason = "6";
        map.put("report_reason", reason);
        result = apiClient.requestApi(UrlConstants.reportIllegalUserUrl, map);
        if (!TextUtils.isEmpty(result))
            try {
                JSONObject json = new JSONObject(result);

                // status is read with getString, so both checks compare text.
                if (json.has("status") && json.getString("status").equals("1000"))
                {
                    activity.handler.sendEmptyMessage(5);
                } else
                if (json.has("status") && json.getString("status").equals("1005"))
                    activity.handler.sendEmptyMessage(61);
                else
                    activity.handler.sendEmptyMessage(6);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(6);
            }
    }
}
