package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports targetUid with report_reason "7" when severe, else "6". Posts 5 on status "1000", 61 on
 * "1005", and 6 on any other status or bad JSON.
 */
class ReportUserThread extends Thread {
    final PersonalInformationActivity activity;
    final boolean severe;

    ReportUserThread(PersonalInformationActivity activity, boolean severe)
    {
        this.activity = activity;
        this.severe = severe;
    }

    @Override
    public void run()
    {
        ApiClient apiclient = ApiClient.getInstance(activity.activity);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("uid", activity.accountManager.getToken());
        map.put("auth_token", AppUtils.getAuthToken(activity.activity));
        map.put("illegal_uid", activity.targetUid);
        String s;
        String s1;
        if (severe)
            s = "7";
        else
            s = "6";
        map.put("report_reason", s);
        s1 = apiclient.requestApi(UrlConstants.reportIllegalUserUrl, map);
        // An empty response posts nothing.
        if (!TextUtils.isEmpty(s1))
            try {
                JSONObject jsonobject = new JSONObject(s1);

                if (jsonobject.has("status") && jsonobject.getString("status").equals("1000"))
                {
                    activity.handler.sendEmptyMessage(5);
                } else
                if (jsonobject.has("status") && jsonobject.getString("status").equals("1005"))
                    activity.handler.sendEmptyMessage(61);
                else
                    activity.handler.sendEmptyMessage(6);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                activity.handler.sendEmptyMessage(6);
            }
    }
}
