/*
 * Requests one page of a tag's topic thread list on a background thread and posts the result to
 * TopicDetailActivity's handler as message 1. The request carries the activity's sortType, tagId
 * and tagName, and adds last_timestamp only when the given value is positive, so 0 asks for the
 * first page. The activity's parseTopicList turns the signed response into an ItemListBean, and
 * the handler's case 1 appends or replaces items according to that bean.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class TopicListLoadThread extends Thread {
    final TopicDetailActivity activity;
    final long lastTimestamp;
    final boolean loadMore;

    TopicListLoadThread(TopicDetailActivity activity, long lastTimestamp, boolean loadMore) {
        this.activity = activity;
        this.lastTimestamp = lastTimestamp;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        ApiClient apiClient = ApiClient.getInstance(this.activity.activity);
        ItemListBean fBean = new ItemListBean();
        fBean.items = new ArrayList();
        Map<String, String> params = new LinkedHashMap();
        params.put("auth_token", AppUtils.getAuthToken(this.activity.activity));
        params.put("uid", UserSettings.getInstance(this.activity.activity).getUid());
        if (this.lastTimestamp > 0) {
            params.put("last_timestamp", this.lastTimestamp + "");
        }
        params.put("type", this.activity.sortType + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("tag_id", this.activity.tagId + "");
        // Concatenating with "" means a null tagName is sent as the text "null".
        params.put("tag_name", this.activity.tagName + "");
        params.put("local_svc_version", AppUtils.getVersionCode(this.activity.activity) + "");
        // With loadMore, loadedTids is cleared before parsing and the parsed page is copied into
        // the bean created above through addAll. Without loadMore, the parsed bean is posted as it
        // is.
        if (this.loadMore) {
            // start over: forget loaded ids and reset the footer state
            this.activity.loadedTids.clear();
            fBean.addAll(this.activity.parseTopicList(apiClient.requestSignedUrl(UrlConstants.topicThreadListUrl, params)));
            this.activity.hasShownFooter = false;
        } else {
            fBean = this.activity.parseTopicList(apiClient.requestSignedUrl(UrlConstants.topicThreadListUrl, params));
        }
        // The bean is posted whatever the outcome; the handler decides from its status field.
        Message msg = this.activity.handler.obtainMessage();
        msg.obj = fBean;
        msg.what = 1;
        this.activity.handler.sendMessage(msg);
    }
}
