/*
 * Runs off the UI thread to bind a phone number to the signed-in account and report the outcome to
 * VerifyCodeActivity's handler as message codes. run() builds an ordered form from the stored uid,
 * secret and device model plus the phone, key and, for some accounts, an encrypted password, then
 * posts it through ApiClient. Any reply that has a status field is also written into
 * AccountInfoPrefs before the status is examined. Message 5 is always sent last, whatever path the
 * request took.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.SynRegisterResultBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneThread extends Thread
{
    final String key;

    final String phone;

    final String password;

    final VerifyCodeActivity activity;

    BindPhoneThread(VerifyCodeActivity activity, String phone, String password, String key)
    {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.key = key;
    }

    public void run()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("uid", UserSettings.getInstance(this.activity.getApplicationContext()).getUid());

        map.put("acctk", UserSettings.getInstance(this.activity.getApplicationContext()).getSecret());
        map.put("up", "ANDROID");
        map.put("device", UserSettings.getInstance(activity.context).getDeviceModel());
        map.put("phone", this.phone);
        // The password is sent only when hasEtouchAccount is 0; a null password is then sent as an
        // empty string rather than encrypted.
        if(activity.hasEtouchAccount == 0)
        {
            map.put("pwd",this.password == null ? "": EcalendarLib.getInstance().doTheEncrypt(activity.getApplicationContext(),password,1));
        }
        map.put("key", this.key);
        try
        {
            // Only JSONException is caught below, so a runtime failure inside requestApi skips the
            // status messages but still reaches the finally block.
            String response =ApiClient.getInstance(this.activity.context).requestApi(UrlConstants.bindPhoneUrl, map);
            AppUtils.log("accountBindPhone result=" + response);
            if (!TextUtils.isEmpty(response))
            {
                JSONObject checkJason = new JSONObject(response);
                if (checkJason.has("status"))
                {
                    String status = checkJason.getString("status");
                    UserSettings.getInstance(activity.context);

                    AccountInfoPrefs accountInfoPrefs = AccountInfoPrefs.getInstance(this.activity.context);
                    SynRegisterResultBean synLoginResultBean = new SynRegisterResultBean();
                    // The account fields are saved from every reply that has a status, including
                    // error replies, so a failed bind can still overwrite stored values with
                    // whatever the reply holds.
                    synLoginResultBean.stringToBean(response);
                    if (synLoginResultBean != null)
                    {
                        accountInfoPrefs.setUserUid(synLoginResultBean.uid);
                        accountInfoPrefs.setUserAcctk(synLoginResultBean.acctk);
                        accountInfoPrefs.setUserEmail(synLoginResultBean.email);
                        accountInfoPrefs.setMobilePhoneVerified(synLoginResultBean.mobile_phone_verified);

                        accountInfoPrefs.setUserPhone(synLoginResultBean.mobile_phone);
                        accountInfoPrefs.setUserEmailVerified(synLoginResultBean.email_verified);

                    }
                    // Status 1000 maps to 4000 and 1005 to 4001; the returns still pass through
                    // the finally block, so 5 follows each of them.
                    if ("1000".equals(status))
                    {
                        this.activity.handler.sendEmptyMessage(4000);
                        return;
                    }
                    if ("1005".equals(status))
                    {
                        this.activity.handler.sendEmptyMessage(4001);
                        return;
                    }
                }
                // Reached for any other status or when the status key is absent, reporting 9 just
                // as a malformed reply does.
                this.activity.handler.sendEmptyMessage(9);
            }
            else
            {
                this.activity.handler.sendEmptyMessage(7);
                return;
            }
        }
        catch (JSONException e)
        {
            this.activity.handler.sendEmptyMessage(9);
            e.printStackTrace();
            return;
        }
        finally
        {
            // Runs after every return above, so the activity gets 5 after each result message.
            this.activity.handler.sendEmptyMessage(5);
        }
    }
}
