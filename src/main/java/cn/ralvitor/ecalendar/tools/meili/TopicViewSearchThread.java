/*
 * Background thread that searches topics by keyword and sends tags with the keyword highlighted to
 * the fragment's handler. An empty lastTimestamp asks for the first page and replaces the list,
 * while a non-empty one appends with arg1 set to 1. A reply without status 1000 or data, an
 * unparsable reply, or no reply at all ends as message 5. Every path finishes a pending pull
 * refresh.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TagListBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicViewSearchThread extends Thread {
    private final boolean reload;
    private final String lastTimestamp;
    private final String keyword;
    private final TopicViewFragment fragment;

    TopicViewSearchThread(TopicViewFragment fragment, boolean reload, String lastTimestamp, String keyword) {
        this.fragment = fragment;
        this.reload = reload;
        this.lastTimestamp = lastTimestamp;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Message 4 is sent only when reload is false; TopicViewHandler shows the content layout
        // on it but leaves the list visible.
        if (!reload)
            fragment.handler.sendEmptyMessage(4);
        ApiClient client = ApiClient.getInstance(fragment.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", UserSettings.getInstance(fragment.getApplicationContext()).getUid());
        params.put("auth_token", AppUtils.getAuthToken(fragment.getApplicationContext()));
        params.put("last_timestamp", lastTimestamp + "");
        params.put("key_words", keyword);
        String result = client.requestSignedUrl(UrlConstants.topicSearchUrl, params);
        AppUtils.log("wangwu--->result:" + result);
        // A null or empty response ends as message 5.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optString("status").equals("1000")) {
                    if (json.has("data")) {
                        TagListBean listBean = new TagListBean();
                        // data is read as a string and parsed again as a JSON array, with one tag
                        // per element.
                        JSONArray arr = new JSONArray(json.optString("data"));
                        // The returned lastTimeStamp is stored in searchKeyword as the cursor for
                        // the next search page.
                        fragment.searchKeyword = json.optString("lastTimeStamp");
                        int count = arr.length();
                        // This is the same paging rule as the recommended list: more than 6 tags
                        // on a first page, or at least one on a later page, keeps hasMore true.
                        if (TextUtils.isEmpty(lastTimestamp) && count > 6) {
                            fragment.hasMore = true;
                        } else if (!TextUtils.isEmpty(lastTimestamp) && count > 0) {
                            // has more data
                            fragment.hasMore = true;
                        } else {
                            fragment.hasMore = false;
                        }

                        for (int i = 0; i < count; i++) {
                            TagBean tag = new TagBean();
                            tag.stringToBean(arr.getString(i));
                            // name_str holds the tag name with the keyword highlighted, while name
                            // keeps the plain text.
                            tag.name_str = AppUtils.highlightKeyword(fragment.getApplicationContext(), tag.name, keyword);
                            listBean.tagList.add(tag);
                        }

                        Message msg = fragment.handler.obtainMessage();
                        msg.what = 1;
                        if (!TextUtils.isEmpty(lastTimestamp)) {
                            msg.arg1 = 1; // append to the current list
                        }
                        msg.obj = listBean.tagList;
                        fragment.handler.sendMessage(msg);
                    } else {
                        fragment.handler.sendEmptyMessage(5);
                    }
                } else {
                    fragment.handler.sendEmptyMessage(5);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(5);
            } finally {
                if (fragment.refreshStarted) {
                    fragment.refreshStarted = false;
                    fragment.handler.post(new Runnable() {
                        public void run() {
                            fragment.pullRefreshList.onRefreshComplete();
                        }
                    });
                }
            }
        } else {
            fragment.handler.sendEmptyMessage(5);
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
