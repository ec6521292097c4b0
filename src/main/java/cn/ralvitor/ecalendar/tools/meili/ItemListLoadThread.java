/*
 * Background thread that requests one page of threads for the fragment's tag and posts the parsed
 * ItemListBean to the fragment's handler as message 1. The parameters carry the credentials, the
 * sort order as type, the tag id and, for later pages, the cursor.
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

class ItemListLoadThread extends Thread {

    private final long lastTimestamp;
    private final boolean reload;
    private final TopicDetailFragment fragment;

    ItemListLoadThread(TopicDetailFragment fragment, long lastTimestamp, boolean reload) {
        this.fragment = fragment;
        this.lastTimestamp = lastTimestamp;
        this.reload = reload;
    }

    @Override
    public void run() {

        ApiClient client = ApiClient.getInstance(fragment.activity);
        ItemListBean itemList = new ItemListBean();
        itemList.items = new ArrayList<>();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        params.put("uid", UserSettings.getInstance(fragment.activity).getUid());
        // Only a positive cursor is sent; 0 or a negative value leaves last_timestamp out of the
        // request entirely.
        if (lastTimestamp > 0) {
            params.put("last_timestamp", lastTimestamp + "");
        }
        params.put("type", fragment.sortOrder + "");
        params.put("app_key", "YOUR_APP_KEY");
        params.put("tag_id", fragment.tagId + "");
        params.put("local_svc_version", AppUtils.getVersionCode(fragment.activity) + "");

        // A reload clears loadedIds and resets isAtEnd before the page arrives, and copies the
        // parsed items into the fresh bean created above. Otherwise the parsed bean is sent
        // unchanged.
        if (reload) { // full reload
            fragment.loadedIds.clear();
            String data = client.requestSignedUrl(UrlConstants.topicThreadListUrl, params);
            itemList.addAll(fragment.parseItemList(data));
            fragment.isAtEnd = false;
        } else {
            String data = client.requestSignedUrl(UrlConstants.topicThreadListUrl, params);
            itemList = fragment.parseItemList(data);
        }

        // ItemListHandler treats what 1 as a page result and applies it on its own thread.
        Message message = fragment.handler.obtainMessage();
        message.obj = itemList;
        message.what = 1;
        fragment.handler.sendMessage(message);
    }
}
