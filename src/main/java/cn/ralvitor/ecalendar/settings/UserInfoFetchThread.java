/*
 * Fetches the account's user info on a worker thread and copies the task status, credits and
 * account flag into MyAccountActivity. Code 11 is sent after a successful status-1000 reply and
 * after any exception, so the task label is redrawn from the activity's current task value in both
 * cases. An empty reply or another status sends nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

import org.json.JSONObject;

/**
 * MyAccountActivity 从服务器读取用户信息
 */
class UserInfoFetchThread extends Thread {
    final MyAccountActivity activity;

    UserInfoFetchThread(MyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        try {
            UserApi api = new UserApi(activity.appContext);
            AppUtils.log("get TargetUserInfo request uid:"
                    + activity.userSettings.getUid());
            String result = api.fetchUserInfo();
            AppUtils.log("get TargetUserInfo result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                if (object.has("status")
                        && object.getInt("status") == 1000) {
                    JSONObject data = object.getJSONObject("data");
                    JSONObject userInfo = data.has("user_info") ? data
                            .getJSONObject("user_info") : null;
                    if (userInfo != null) {
                        // A missing has_etouch_account key counts as 1.
                        activity.hasEtouchAccount = userInfo
                                .has("has_etouch_account") ? userInfo
                                .getInt("has_etouch_account") : 1;
                        AppUtils
                                .log("get TargetUserInfo"
                                        + "has_etouch_account= "
                                        + activity.hasEtouchAccount);
                    }
                    // task and credits keep their previous values when the reply omits them.
                    if (data.has("task")) {
                        activity.task = data.getInt("task");
                    }
                    if (data.has("credits")) {
                        activity.credits = data.getInt("credits");
                    }
                    activity.handler.sendEmptyMessage(11);
                    // The whole data object is saved as JSON text after code 11 is sent, so the UI
                    // may redraw before it is stored.
                    UserInfo.setUserInfoBeanToDB(
                            activity.appContext, data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(11);
        }
    }
}
