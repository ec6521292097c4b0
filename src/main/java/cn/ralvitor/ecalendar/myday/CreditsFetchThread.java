/*
 * Reads the signed-in user's credit count from the self-info reply on a background thread and
 * passes it to the owning panel's handler. The uid from UserSettings only decides whether the
 * request is made. The reply must be a JSON object whose "status" string is "1000" before anything
 * is posted.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;

import org.json.JSONObject;

/**
 * Runs off the UI thread and hands the result to the owner's handler as message 3. It does nothing
 * when the user has no uid or the reply is empty.
 */
class CreditsFetchThread extends Thread {
    final MyDayPanel owner;

    CreditsFetchThread(MyDayPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String uid = UserSettings.getInstance(this.owner.activity).getUid();
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            UserApi api = new UserApi(this.owner.activity);
            String result = api.fetchSelfInfo();
            Log.e("CreditsFetch", "result:" + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }

            JSONObject json = new JSONObject(result);
            String status = "";
            if (json.has("status")) {
                status = json.getString("status");
            }

            // A missing "status" leaves the empty string, so such a reply posts nothing, like any
            // other status.
            if (status.equals("1000")) {
                // Defaults to 0 when "data" or "data.credits" is absent, so a "1000" reply still
                // posts message 3.
                int credits = 0;
                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.has("credits")) {
                        credits = data.getInt("credits");
                    }
                }

                Message message = this.owner.handler.obtainMessage();
                message.what = 3;
                message.arg1 = credits;
                this.owner.handler.sendMessage(message);
                this.owner.handler.sendEmptyMessage(3);
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
