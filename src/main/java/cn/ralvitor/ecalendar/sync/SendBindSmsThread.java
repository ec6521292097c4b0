/*
 * Requests an SMS verification code for phone binding on a background thread and reports the
 * result to BindPhoneActivity's handler by what-code. It posts 4 first, then at most one outcome
 * code, then 5 from its finally block. The phone number is trimmed and passed through
 * EcalendarLib.doTheEncrypt before it goes to verifyCodeUrl with type "sms".
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendBindSmsThread extends Thread {
    final BindPhoneActivity bindPhoneActivity;

    SendBindSmsThread(BindPhoneActivity bindPhoneActivity) {
        this.bindPhoneActivity = bindPhoneActivity;
    }

    @Override
    public void run() {
        super.run();
        this.bindPhoneActivity.handler.sendEmptyMessage(4);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("usr", EcalendarLib.getInstance().doTheEncrypt(this.bindPhoneActivity.getApplicationContext(), this.bindPhoneActivity.phoneInput.getText().toString().trim(), 1));
        params.put("type", "sms");
        try {
            String result = ApiClient.getInstance(this.bindPhoneActivity.activity).requestApi(UrlConstants.verifyCodeUrl, params);
            AppUtils.log("短信激活码返回=======" + result);
            // An empty or null reply posts 7.
            if (TextUtils.isEmpty(result)) {
                this.bindPhoneActivity.handler.sendEmptyMessage(7);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without a status key posts no outcome code, only the closing 5;
                // otherwise 1000 posts 6, 1005 posts 1005 and any other status posts 7.
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    if ("1000".equals(status)) {
                        this.bindPhoneActivity.handler.sendEmptyMessage(6);
                    } else if ("1005".equals(status)) {
                        this.bindPhoneActivity.handler.sendEmptyMessage(1005);
                    } else {
                        this.bindPhoneActivity.handler.sendEmptyMessage(7);
                    }
                }
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON posts 9, and the finally block still posts 5 after
            // it.
            AppUtils.log(" PhoneRegisetActivity JSONException" + e.getMessage());
            this.bindPhoneActivity.handler.sendEmptyMessage(9);
        } finally {
            this.bindPhoneActivity.handler.sendEmptyMessage(5);
        }
    }
}
