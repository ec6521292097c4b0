/*
 * Requests one page of daily content from a signed URL. The parameters come from the app package,
 * user settings and the fragment's current date and cycle state. The JSON reply is parsed into
 * MeiliDailyBean items, and the list is posted to the fragment's handler. Nothing is posted when
 * the reply is empty, the status is not 1000, there is no data array, or any step throws.
 */
package cn.ralvitor.ecalendar;

import android.content.pm.PackageInfo;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.MeiliDailyBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MeiliDailyLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    final int page;
    MeiliDailyLoadThread(CalendarHomeFragment fragment, int page) {
        this.fragment = fragment; this.page = page;
    }
    @Override
    public void run() {
        ApiClient api = ApiClient.getInstance(fragment.getActivity());
        try {
            // LinkedHashMap keeps the parameters in the order they are put.
            Map<String, String> params = new LinkedHashMap<String, String>();
            PackageInfo pi = fragment.getActivity().getPackageManager()
                    .getPackageInfo(
                            fragment.getActivity().getPackageName(), 0);
            params.put("app_key", "YOUR_APP_KEY");
            params.put("uid", UserSettings.getInstance(fragment.getActivity()).getUid());
            params.put("auth_token", AppUtils.getAuthToken(fragment.context));

            // versionCode comes from the installed package's PackageInfo, looked up by the
            // activity's own package name.
            params.put("local_svc_version", "" + pi.versionCode);
            params.put("period", "0");
            params.put("cycle", "" + fragment.getAlmanacIconType());
            params.put("pregnancy_days", "" + fragment.almanacData[2]);
            params.put("body_index", "" + fragment.joinTypes(fragment.symptomText));
            // focus_date is the year followed by month and day, each padded by formatTwoDigits, so
            // month 3 contributes "03".
            params.put("focus_date", "" + fragment.year
                    + AppUtils.formatTwoDigits(fragment.month)
                    + AppUtils.formatTwoDigits(fragment.day));
            params.put("last_resp_time", "0");
            params.put("page", page + "");
            String result = api.requestSignedUrl(UrlConstants.meiliDailyUrl, params);

            AppUtils.log("tester---->result:" + result);
            if (TextUtils.isEmpty(result))
                return;
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            // Only status 1000 is handled, and any other status ends the thread silently.
            if (status == 1000) {
                JSONArray array = null;
                if (json.has("data")) {
                    array = json.getJSONArray("data");
                }
                if (array != null) {
                    ArrayList<MeiliDailyBean> list = new ArrayList<MeiliDailyBean>();
                    int len = array.length();
                    // Each array element is read as a JSON object and filled into a new bean in
                    // order. If any element is not an object, an exception is thrown and no
                    // message is sent.
                    for (int i = 0; i < len; i++) {
                        MeiliDailyBean bean = new MeiliDailyBean();
                        JSONObject object = array.getJSONObject(i);
                        bean.jsonToBean(object);
                        list.add(bean);
                    }
                    // An empty data array still sends a message, with an empty list.
                    Message msg = fragment.handler.obtainMessage();
                    msg.what = -2004300793;
                    msg.obj = list;
                    fragment.handler.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
