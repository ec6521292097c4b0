/*
 * Sends a blacklist add (type 0) or removal (type 1) for targetUid on a worker thread and posts
 * the outcome to the page's handler. Success sets the contact-list and item-list refresh flags and
 * posts 7. A different status or unparsable JSON posts 8. Both messages carry the type in arg1, so
 * the handler can pick the matching text.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BlacklistThread extends Thread {
    final PersonalInformationActivity activity;
    /**
     * 0 asks to blacklist and 1 to remove; the value travels back to the handler in arg1.
     */
    final int type;

    BlacklistThread(PersonalInformationActivity activity, int type)
    {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run()
    {
        // Every request carries the caller's uid and auth token along with the target.
        ApiClient apiClient = ApiClient.getInstance(activity.activity);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("uid", activity.accountManager.getUid());
        map.put("auth_token", AppUtils.getAuthToken(activity.activity));
        map.put("target_uid", activity.targetUid);
        // Any other type leaves result empty. An empty response also posts no message at all.
        String result = "";
        if (type == 0)
            result = apiClient.requestApi(UrlConstants.blacklistUrl, map);
        else
        if (type == 1)
            result = apiClient.requestApi(UrlConstants.blacklistDeleteUrl, map);
        if (!TextUtils.isEmpty(result))
        {
            Message message = activity.handler.obtainMessage();
            try
            {
                JSONObject json = new JSONObject(result);
                // status is read with getString, so the check compares it against the text 1000.
                if (json.has("status") && json.getString("status").equals("1000"))
                {
                    // The refresh flags are set before the post, so screens that check them see
                    // the change.
                    FriendContactsActivity.isContactChange = true;
                    ItemListFragment.needRefresh = true;
                    message.what = 7;
                    message.arg1 = type;
                    activity.handler.sendMessage(message);
                } else
                {
                    message.what = 8;
                    message.arg1 = type;
                    activity.handler.sendMessage(message);
                }
            }
            catch (JSONException e)
            {
                // The Message obtained above is reused for the failure post.
                e.printStackTrace();
                message.what = 8;
                message.arg1 = type;
                activity.handler.sendMessage(message);
                return;
            }
        }
    }
}
