/*
 * Sends one vote to UrlConstants.userVoteUrl with the user's uid, auth token, thread id and vote
 * id. The result goes to the view's messageHandler: message 1 with voteId when status is "1000",
 * and message 2 for any other status or an unparsable response. On success the vote is also saved
 * through saveVoteThread, so a later VoteListView for the same tid renders as already voted.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class VoteSubmitThread extends Thread {
    final int voteId;
    final VoteListView voteView;

    VoteSubmitThread(VoteListView vote, int voteId) {
        voteView = vote;
        this.voteId = voteId;
    }

    @Override
    public void run() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", UserSettings.getInstance(voteView.context).getUid());
        params.put("auth_token", AppUtils.getAuthToken(voteView.context));
        params.put("thread_id", voteView.item.tid + "");
        params.put("vote_id", voteId + "");
        // The request runs on this worker thread and returns the raw response text.
        String response = ApiClient.getInstance(voteView.context).requestApi(UrlConstants.userVoteUrl, params);
        try {
            JSONObject js = new JSONObject(response);
            if (js.has("status") && js.getString("status").equals("1000")) {
                Message msg = voteView.messageHandler.obtainMessage();
                msg.what = 1;
                msg.obj = voteId;
                voteView.messageHandler.sendMessage(msg);
                // The local record is written on this worker thread after the success message is
                // sent.
                CalendarDatabase.getInstance(voteView.context).saveVoteThread(voteView.item.tid, voteId, System.currentTimeMillis());
            } else {
                voteView.messageHandler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            voteView.messageHandler.sendEmptyMessage(2);
        }
    }
}
