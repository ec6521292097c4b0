/*
 * Sends the open-chest credits request on its own thread, so the network call stays off the thread
 * that handled the click. run builds the form fields, calls ApiClient.requestApi with
 * creditsOperateUrl, and reads the credits won from the reply. It then hands the score and the box
 * to the builder's handler, which updates the list.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChestOpenThread extends Thread {

    final ChestBoxItemBuilder builder;
    final ChestBoxBean chestBox;

    ChestOpenThread(ChestBoxItemBuilder builder, ChestBoxBean chestBox) {
        this.builder = builder;
        this.chestBox = chestBox;
    }

    @Override
    public void run() {
        // Stays 0 unless a reply with status 1000 carries credits, which ChestHandler reads as
        // nothing won.
        int score = 0;
        // A LinkedHashMap keeps the fields in the order they are put.
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        pairs.put("auth_token", AppUtils.getAuthToken(builder.activity));
        pairs.put("uid", UserSettings.getInstance(builder.activity).getUid());
        pairs.put("app_key", "YOUR_APP_KEY");
        pairs.put("local_svc_version", AppUtils.getVersionCode(builder.activity) + "");
        // Identifies the box being opened to the server.
        pairs.put("bag_id", chestBox.id + "");
        pairs.put("credits_rule", "ml_bag");
        String result = ApiClient.getInstance(builder.activity).requestApi(UrlConstants.creditsOperateUrl, pairs);
        AppUtils.log("devlog--->OPEN_CHEST result:" + result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                // Credits come from the nested "data" text, for example a data of {"credits":5}
                // gives a score of 5; any other status leaves 0.
                if (status == 1000) {
                    json = new JSONObject(json.optString("data"));
                    score = json.optInt("credits");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // the handler is told in every case; a score of 0 means nothing was won
            Message msg = builder.handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = score;
            msg.obj = chestBox;
            builder.handler.sendMessage(msg);
        }

    }

}
