/*
 * Background job that asks the credits service for the user's daily credits and hands the parsed
 * result to the MyDailyCredits handler. It posts message 2 first, then builds a signed request
 * from user id, auth token and app version, parses the reply with parseCredits and posts the
 * CreditsResult as message 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Message;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

class CreditsFetchTask implements Runnable {

    final MyDailyCredits credits;

    CreditsFetchTask(MyDailyCredits credits) {
        this.credits = credits;
    }

    public void run() {
        // Message 2 goes out before any network work; if a later step throws, the exception is
        // only printed and no message 1 follows.
        credits.handler.sendEmptyMessage(2);
        ApiClient client = ApiClient.getInstance(credits.context);
        // LinkedHashMap keeps the parameters in the order they are put, which is the order the
        // signed request receives them.
        Map<String, String> params = new LinkedHashMap<String, String>();
        try {
            params.put("app_key", "YOUR_APP_KEY");
            params.put("uid", UserSettings.getInstance(credits.context).getUid());
            params.put("auth_token", AppUtils.getAuthToken(credits.context));
            params.put("local_svc_version", AppUtils.getVersionCode(credits.context) + "");
            // only the parameter names are logged, the values carry credentials
            AppUtils.log("getMyDailyCredits request:" + params.keySet().toString());
            String result = client.requestSignedUrl(UrlConstants.queryCreditsUrl, params);
            AppUtils.log("getMyDailyCredits result:" + result);
            CreditsResult tmpResult = credits.parseCredits(result);
            Message m = credits.handler.obtainMessage();
            m.what = 1;
            m.obj = tmpResult;
            credits.handler.sendMessage(m);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
