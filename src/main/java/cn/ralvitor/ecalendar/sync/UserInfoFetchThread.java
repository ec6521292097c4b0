package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

import org.json.JSONObject;

/**
 * Runs on its own thread. Only status 1000 passes "data" to saveUserInfo. Empty replies, other
 * statuses and exceptions produce no callback at all.
 */
class UserInfoFetchThread extends Thread {

    final RegistAndLoginActivity activity;

    UserInfoFetchThread(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String ret = new UserApi(activity).fetchUserInfo();
            if (!TextUtils.isEmpty(ret)) {
                JSONObject oo = new JSONObject(ret);
                if (oo.has("status") && oo.getInt("status") == 1000) {
                    JSONObject oData = oo.getJSONObject("data");
                    AppUtils.log("devlog--->result:" + ret);
                    activity.saveUserInfo(oData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
