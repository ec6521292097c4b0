/*
 * Asks the server on a background thread to send a verification code to the activity's phone
 * number again, reporting to VerifyCodeActivity's handler. The handler gets 4 before the request
 * and 5 from the finally block after every outcome. Result messages carry the code type in obj, so
 * the activity can tell which request replied.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResendCodeThread extends Thread
{
    final String type;

    final VerifyCodeActivity activity;

    ResendCodeThread(VerifyCodeActivity activity, String type)
    {
        this.activity = activity;
        this.type = type;
    }

    public void run()
    {
        super.run();
        activity.handler.sendEmptyMessage(4);
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("app_key", "YOUR_APP_KEY");
        // The phone number is encrypted before it is sent; the type is sent as given.
        map.put("usr",  EcalendarLib.getInstance().doTheEncrypt(activity.getApplicationContext(),activity.phoneNumber,1));
        map.put("type", this.type);
        try
        {
            String response = ApiClient.getInstance(this.activity.context).requestApi(UrlConstants.verifyCodeUrl, map);
            AppUtils.log("短信激活码返回=======" + response);
            Message msg = this.activity.handler.obtainMessage();
            if (!TextUtils.isEmpty(response))
            {
                // The type is attached only to replies with a body; the messages for an empty
                // reply carry no type.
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
                    // A parsed body with no status key sends no result message, so only the 5 from
                    // the finally block arrives.
                    msg.what = 7;
                    this.activity.handler.sendMessage(msg);
                    return;
                }
            }
            else
            {
                msg.what = 7;
                this.activity.handler.sendMessage(msg);
                return;
            }
        }
        catch (JSONException e)
        {
            // A malformed reply gives 9 as an empty message without the type, followed by 5.
            this.activity.handler.sendEmptyMessage(9);
            e.printStackTrace();
            return;
        }
        finally
        {
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
