/*
 * Background thread that fetches one page of recommended topics and sends it to the fragment's
 * handler. An empty lastTimestamp asks for the first page and makes the new list replace the
 * current one. A non-empty one asks for the next page and sets arg1 to 1 so the tags are appended.
 * Success is message 1 and any failure is message 2.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TagListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.TopicDataManager;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class TagListFetchThread extends Thread {
    private final String lastTimestamp;
    private final boolean showLoading;
    private final TopicViewFragment fragment;

    TagListFetchThread(TopicViewFragment fragment, boolean showLoading, String lastTimestamp) {
        this.fragment = fragment;
        this.showLoading = showLoading;
        this.lastTimestamp = lastTimestamp;
    }

    @Override
    public void run() {
        // Message 3 is sent only when showLoading is false; TopicViewHandler answers it by showing
        // the content layout in place of the list.
        if (!showLoading) {
            fragment.handler.sendEmptyMessage(3);
        }
        TopicDataManager topicDataManager = new TopicDataManager(fragment.activity);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", UserSettings.getInstance(fragment.activity).getUid());
        params.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        params.put("last_timestamp", lastTimestamp);
        params.put("type", "new");
        params.put("local_svc_version", AppUtils.getVersionCode(fragment.activity) + "");
        try {
            TagListBean result = topicDataManager.fetchRecommendTopics(params, false);
            if (result != null && result.status.equals("1000")) {
                int count = result.tagList.size();
                // A first page needs more than 6 tags to allow paging, while a later page needs
                // just one. So 6 tags on a first page set hasMore false, and 7 set it true.
                if (TextUtils.isEmpty(lastTimestamp) && count > 6) {
                    fragment.hasMore = true;
                } else if (!TextUtils.isEmpty(lastTimestamp) && count > 0) {
                    // has more data
                    fragment.hasMore = true;
                } else {
                    fragment.hasMore = false;
                }

                // The returned cursor is stored in searchKeyword, which TopicScrollListener passes
                // back when it loads the next page.
                fragment.searchKeyword = result.lastTimestamp;
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = result.tagList;
                if (!TextUtils.isEmpty(lastTimestamp)) {
                    msg.arg1 = 1; // append to the current list
                } else {
                    fragment.cachedTags.clear();
                }
                fragment.handler.sendMessage(msg);
                // cachedTags is cleared for a first page and grows with each page; the search
                // watcher restores the list from it when the search box is emptied.
                fragment.cachedTags.addAll(result.tagList);
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        } catch (JSONException ignored) {
            fragment.handler.sendEmptyMessage(2);
        } finally {
            // The finally block also runs after a JSON failure, so a pull refresh started by
            // TopicViewPullListener still ends; onRefreshComplete is posted to the handler's
            // thread.
            if (fragment.refreshStarted) {
                fragment.refreshStarted = false;
                fragment.handler.post(new Runnable() {
                    public void run() {
                        fragment.pullRefreshList.onRefreshComplete();
                    }
                });
            }
        }
    }
}
