/*
 * Fetches the signed-in user's own info on a background thread and hands the credit count to the
 * health view's handler as message 3. Nothing is sent when no uid is stored, the reply is empty or
 * its status is not "1000". A parse or network exception is only printed.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;

class CreditFetchThread extends Thread {

    final AddHealthView owner;

    CreditFetchThread(AddHealthView addHealthView) {
        owner = addHealthView;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(UserSettings.getInstance(owner.context).getUid())) {
                UserApi api = new UserApi(owner.context);
                String json = api.fetchSelfInfo();
                Log.e("CreditFetch", "result:" + json);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    String status = "";
                    if (obj.has("status"))
                        status = obj.getString("status");
                    // status defaults to an empty string, so a reply without it is skipped instead
                    // of failing on the comparison.
                    if (status.equals("1000")) {
                        int credits = 0;
                        if (obj.has("data")) {
                            JSONObject data = obj.getJSONObject("data");
                            if (data.has("credits"))
                                credits = data.getInt("credits");
                        }
                        // arg1 carries the credits. It is 0 when data or credits is absent, and
                        // the handler shows its dialog only for positive values.
                        Message msg = owner.handler.obtainMessage();
                        msg.what = 3;
                        msg.arg1 = credits;
                        owner.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
