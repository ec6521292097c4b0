/*
 * Fetches a TopicViewFragment's follow list on a worker thread and reports results through the
 * fragment's handler. Message 3 is sent before the request unless this is a refresh. Message 1
 * carries the tag list when status is "1000"; message 2 reports a failed status or a JSON error.
 * The thread also writes the fragment's searchKeyword and hasMore fields directly, and it closes a
 * pull refresh that is in progress. An empty lastTimestamp asks for the first page.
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

class TagListThread extends Thread {
    final String lastTimestamp;
    final boolean isRefresh;
    final TopicViewFragment fragment;

    TagListThread(TopicViewFragment fragment, boolean isRefresh, String lastTimestamp) {
        super();
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.lastTimestamp = lastTimestamp;
    }

    @Override
    public void run() {
        if (!isRefresh)
            fragment.handler.sendEmptyMessage(3);
        TopicDataManager dm = new TopicDataManager(fragment.activity);
        Map<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("app_key", "YOUR_APP_KEY");
        hashMap.put("uid", UserSettings.getInstance(fragment.getApplicationContext()).getUid());
        hashMap.put("auth_token", AppUtils.getAuthToken(fragment.getApplicationContext()));
        hashMap.put("target_uid", fragment.targetUid);
        hashMap.put("last_timestamp", lastTimestamp);
        try {
            TagListBean tagList = dm.fetchFollowList(hashMap);
            if (tagList != null && tagList.status.equals("1000")) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                msg.obj = tagList.tagList;
                // The returned timestamp is kept on the fragment as the cursor for the next
                // request.
                fragment.searchKeyword = tagList.lastTimestamp;
                int size = tagList.tagList.size();
                // Since && binds tighter than ||, a first page needs more than 6 tags to report
                // more, while a later page needs at least one. For example, 6 tags on a first page
                // gives false, 7 gives true, and 1 tag on a later page gives true.
                if (TextUtils.isEmpty(lastTimestamp) && size > 6 || !TextUtils.isEmpty(lastTimestamp) && size > 0) {
                    fragment.hasMore = true;
                } else {
                    fragment.hasMore = false;
                }
                if (!TextUtils.isEmpty(lastTimestamp)) {
                    // arg1 of 1 marks a later page; a first page leaves arg1 at 0.
                    msg.arg1 = 1;
                }
                fragment.handler.sendMessage(msg);
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            fragment.handler.sendEmptyMessage(2);
        } finally {
            // This runs on success and on failure, so the refresh indicator always closes. The
            // call is posted to the handler because list views must be touched on that handler's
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
