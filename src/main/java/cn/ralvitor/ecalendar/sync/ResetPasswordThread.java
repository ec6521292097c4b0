/*
 * Submits a new password together with the phone number and reset key on a background thread and
 * reports the outcome to VerifyCodeActivity's handler. It sends 4 first, then one result message,
 * then 5.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordThread extends Thread
{
    final String key;

    final String phone;

    final String password;

    final VerifyCodeActivity activity;

    ResetPasswordThread(VerifyCodeActivity activity, String key, String phone, String password)
    {
        this.activity = activity;
        this.key = key;
        this.phone = phone;
        this.password = password;
    }

    public void run()
    {
        this.activity.handler.sendEmptyMessage(4);
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("key", this.key);
        map.put("phone", this.phone);
        // The password is encrypted before sending; only the reply parsing is inside the try, so a
        // failure in the request itself is not caught here.
        map.put("pwd", EcalendarLib.getInstance().doTheEncrypt(this.activity.getApplicationContext(), this.password, 1));
        String response = ApiClient.getInstance(this.activity.context).requestApi(UrlConstants.resetPwdUrl, map);
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                JSONObject obj = new JSONObject(response);
                if (obj.has("status"))
                {
                    // Only status 1000 counts as success and gives 10; any other status or a
                    // missing status gives 7.
                    if (obj.getString("status").equals("1000"))
                    {
                        this.activity.handler.sendEmptyMessage(10);
                    }
                    else
                    {
                        this.activity.handler.sendEmptyMessage(7);
                    }
                }
                else
                {
                    this.activity.handler.sendEmptyMessage(7);
                }
            }
            catch (JSONException e)
            {
                // A malformed reply gives 9; the finally block still follows with 5.
                this.activity.handler.sendEmptyMessage(9);
            }
            finally
            {
                this.activity.handler.sendEmptyMessage(5);
            }
        }
        else
        {
            // An empty reply is reported as 8, separate from the 7 used for a rejected reset, and
            // 5 is sent explicitly since this branch has no finally.
            this.activity.handler.sendEmptyMessage(8);
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
