package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TagListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.TopicDataManager;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Loads the topic square off the main thread: a signed-in user's followed topics first, then the
 * recommended ones, each group under its own header. When nothing arrives, the recommended topics
 * cached by the last load are shown. The list goes to the fragment's handler as message 1.
 */
class TopicSquareLoadThread extends Thread {
    final TopicListFragment fragment;

    TopicSquareLoadThread(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TopicDataManager dataManager = new TopicDataManager(fragment.activity);
        ArrayList<TagBean> tags = new ArrayList<TagBean>();
        String uid = UserSettings.getInstance(fragment.activity).getUid();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", uid);
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        params.put("last_timestamp", "");
        params.put("local_svc_version", AppUtils.getVersionCode(fragment.activity) + "");
        try {
            if (!TextUtils.isEmpty(uid)) {
                params.put("target_uid", uid);
                TagListBean followed = dataManager.fetchFollowList(params);
                params.remove("target_uid");
                if (followed != null && "1000".equals(followed.status) && followed.tagList.size() > 0) {
                    for (TagBean tag : followed.tagList) {
                        tag.is_follow = 1;
                    }
                    followed.tagList.get(0).header_visible = 1;
                    tags.addAll(followed.tagList);
                }
            }
            params.put("type", "new");
            addRecommended(tags, dataManager.fetchRecommendTopics(params, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tags.isEmpty()) {
            addRecommended(tags, dataManager.getCachedRecommendTopics());
        }
        fragment.handler.obtainMessage(1, tags).sendToTarget();
    }

    /**
     * The recommended group gets its header and the "more" link that opens the full topic list.
     */
    private void addRecommended(ArrayList<TagBean> tags, TagListBean recommended) {
        if (recommended != null && "1000".equals(recommended.status) && recommended.tagList.size() > 0) {
            recommended.tagList.get(0).header_visible = 1;
            recommended.tagList.get(0).is_more = 1;
            tags.addAll(recommended.tagList);
        }
    }
}
