/*
 * Requests a password-reset code for a user by name, email or phone on a background thread and
 * reports the result to VerifyCodeActivity's handler. It sends 4 before the request and 5 from the
 * finally block after every outcome, with the type in obj on result messages. Result codes match
 * ResendCodeThread, so the activity can handle both alike.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendSmsCodeThread extends Thread
{
    final String email;

    final String phone;

    final String type;

    final String userName;

    final VerifyCodeActivity activity;

    SendSmsCodeThread(VerifyCodeActivity activity, String userName, String email, String phone, String type)
    {
        this.activity = activity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
        this.type = type;
    }

    public void run()
    {
        super.run();
        this.activity.handler.sendEmptyMessage(4);
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("app_key", "YOUR_APP_KEY");
        // Each identifier is added only when non-empty, so the server may get any mix of the
        // three, or just the app key when all are empty.
        if (!TextUtils.isEmpty(this.userName)) {
            map.put("user_name", this.userName);
        }
        if (!TextUtils.isEmpty(this.email)) {
            map.put("email", this.email);
        }
        // The type goes with the phone number only; name or email requests carry no type.
        if (!TextUtils.isEmpty(this.phone)) {
            map.put("phone", this.phone);
            map.put("type", this.type);
        }
        try
        {
            String response = ApiClient.getInstance(this.activity.getApplicationContext()).requestApi(UrlConstants.resetPwdRequestUrl, map);
            AppUtils.log("短信激活码返回=======" + response);
            Message msg = this.activity.handler.obtainMessage();
            if (!TextUtils.isEmpty(response))
            {
                // The type is attached only when a body came back; the empty-reply message carries
                // no type.
                msg.obj = this.type;
                JSONObject actobj = new JSONObject(response);
                if (actobj.has("status"))
                {
                    response = actobj.getString("status");
                    // Status 1000 gives 6 and 1005 gives 1005; any other status gives 7.
                    if ("1000".equals(response))
                    {
                        msg.what = 6;
                        this.activity.handler.sendMessage(msg);
                        return;
                    }
                    if ("1005".equals(response))
                    {
                        msg.what = 1005;
                        this.activity.handler.sendMessage(msg);
                        return;
                    }
                    msg.what = 7;
                    this.activity.handler.sendMessage(msg);
                    return;
                }
            }
            else
            {
                // An empty reply gives 7; a parsed body without a status key sends no result
                // message, only the 5 from the finally block.
                msg.what = 7;
                this.activity.handler.sendMessage(msg);
                return;
            }
        }
        catch (JSONException e)
        {
            AppUtils.log(" PhoneRegisetActivity JSONException" + e.getMessage());
            // A malformed reply is logged and reported as 9 without the type, followed by 5.
            this.activity.handler.sendEmptyMessage(9);
            return;
        }
        finally
        {
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
