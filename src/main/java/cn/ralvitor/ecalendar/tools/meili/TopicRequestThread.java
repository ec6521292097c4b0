/*
 * Background thread that builds app_key, uid and auth_token parameters and passes them to
 * TopicDataManager.checkUnreadStatus. Nothing is posted back to a handler here. A JSONException
 * from the check is printed and otherwise ignored, so the thread simply ends.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.TopicDataManager;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class TopicRequestThread extends Thread {
    private final TopicViewFragment fragment;

    TopicRequestThread(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TopicDataManager topicDataManager = new TopicDataManager(fragment.activity);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", UserSettings.getInstance(fragment.activity).getUid());
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        try {
            topicDataManager.checkUnreadStatus(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
