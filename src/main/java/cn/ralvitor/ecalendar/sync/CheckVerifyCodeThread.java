/*
 * Sends the typed verification code with the phone number and uid to the server on a background
 * thread and maps the reply to a message on VerifyCodeActivity's handler. The request goes through
 * requestSignedUrl, and unlike the other threads in this package it sends no start or finish
 * message.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CheckVerifyCodeThread extends Thread
{
    final VerifyCodeActivity activity;

    CheckVerifyCodeThread(VerifyCodeActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("usr", this.activity.phoneNumber);
        // Surrounding whitespace is trimmed from the typed code; an empty field is still sent.
        map.put("key", this.activity.codeInput.getText().toString().trim());
        map.put("uid", UserSettings.getInstance(this.activity.context).getUid());
        try
        {
            String response = ApiClient.getInstance(this.activity.context).requestSignedUrl(UrlConstants.verifyCodeUrl, map);
            AppUtils.log("checkVerificationCode result=" + response);
            if (!TextUtils.isEmpty(response))
            {
                JSONObject checkJason = new JSONObject(response);
                if (checkJason.has("status"))
                {
                    response = checkJason.getString("status");
                    // Status 1000 gives 3001, 1005 gives 3003 and 1002 gives 3002; any other
                    // status gives 7.
                    if ("1000".equals(response))
                    {
                        this.activity.handler.sendEmptyMessage(3001);
                        return;
                    }
                    if ("1005".equals(response))
                    {
                        this.activity.handler.sendEmptyMessage(3003);
                        return;
                    }
                    if ("1002".equals(response))
                    {
                        this.activity.handler.sendEmptyMessage(3002);
                        return;
                    }
                    this.activity.handler.sendEmptyMessage(7);
                    return;
                }
                // A reply without a status key, or an empty reply, is reported as 7.
                this.activity.handler.sendEmptyMessage(7);
            }
            else
            {
                this.activity.handler.sendEmptyMessage(7);
                return;
            }
        }
        catch (JSONException e)
        {
            // A malformed reply gives 9; no finish message follows, since there is no finally
            // block.
            this.activity.handler.sendEmptyMessage(9);
            return;
        }
    }
}
