/*
 * Asks the server to start a password reset for a user name, email or phone number on a background
 * thread and reports back through GetBackPswActivity's handler. It posts 4 to show the overlay,
 * one outcome code chosen from the reply's status, and 5 from its finally block to hide it again.
 * Before the outcome it stores the reply's desc in the activity's email field, and the handler
 * reads that field for 1005.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendResetSmsThread extends Thread {
    final GetBackPswActivity getBackPswActivity;
    final String userName;
    final String email;
    final String phone;

    SendResetSmsThread(GetBackPswActivity getBackPswActivity, String userName, String email, String phone) {
        this.getBackPswActivity = getBackPswActivity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public void run() {
        super.run();
        this.getBackPswActivity.handler.sendEmptyMessage(4);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        // Each identifier is sent only when non-empty: e.g. an empty user name and phone with an
        // email produce just app_key and email. The sms type is added only when a phone number is
        // given.
        if (!TextUtils.isEmpty(this.userName)) {
            params.put("user_name", this.userName);
        }
        if (!TextUtils.isEmpty(this.email)) {
            params.put("email", this.email);
        }
        if (!TextUtils.isEmpty(this.phone)) {
            params.put("phone", this.phone);
        }
        if (!TextUtils.isEmpty(this.phone)) {
            params.put("type", "sms");
        }
        try {
            String result = ApiClient.getInstance(this.getBackPswActivity).requestApi(UrlConstants.resetPwdRequestUrl, params);
            AppUtils.log("短信激活码返回=======" + result);
            if (TextUtils.isEmpty(result)) {
                this.getBackPswActivity.handler.sendEmptyMessage(7);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                // desc is read before status, so a reply without desc throws JSONException and
                // posts 9 even when its status is 1000.
                this.getBackPswActivity.email = jsonObject.getString("desc");
                // A reply without a status key posts no outcome code; only the closing 5 follows.
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    if ("1000".equals(status)) {
                        this.getBackPswActivity.handler.sendEmptyMessage(6);
                    } else if ("1005".equals(status)) {
                        this.getBackPswActivity.handler.sendEmptyMessage(1005);
                    } else {
                        this.getBackPswActivity.handler.sendEmptyMessage(7);
                    }
                }
            }
        } catch (JSONException e) {
            AppUtils.log(" PhoneRegisetActivity JSONException" + e.getMessage());
            this.getBackPswActivity.handler.sendEmptyMessage(9);
        } finally {
            this.getBackPswActivity.handler.sendEmptyMessage(5);
        }
    }
}
