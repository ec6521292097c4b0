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

/**
 * Same request as TagSearchThread, but an empty page is posted as an empty list instead of a
 * keyword tag. A missing data key posts message 0 with no list.
 */
class TagSearchMoreThread extends Thread {
	final TagSearchPanel tagPanel;
	final String lastTimeStamp;
	final String keyword;

	TagSearchMoreThread(TagSearchPanel tagPanel, String lastTimeStamp, String keyword) {
		super();
		this.tagPanel = tagPanel;
		this.lastTimeStamp = lastTimeStamp;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		ApiClient apiClient = ApiClient.getInstance(tagPanel.activity.getApplicationContext());
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("uid", UserSettings.getInstance(tagPanel.activity.getApplicationContext()).getUid());
		params.put("auth_token", AppUtils.getAuthToken(tagPanel.activity.getApplicationContext()));

		if (!TextUtils.isEmpty(lastTimeStamp)) {
			params.put("last_timestamp", "" + lastTimeStamp);
		}
		params.put("key_words", keyword);
		String result = apiClient.requestSignedUrl(UrlConstants.topicSearchUrl, params);
		AppUtils.log("tester--->result:" + result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject root = new JSONObject(result);
				// Only status "1000" fills the list. Any other status, a missing data key, an empty
				// result or a JSON error posts message 0 with no list, which ends the load and shows
				// the empty hint.
				if (root.optString("status").equals("1000")) {
					if (root.has("data")) {
						TagListBean tagBean = new TagListBean();
						JSONArray array = new JSONArray(root.optString("data"));
						final int arraySize = array.length();
						tagPanel.lastTimeStamp = root.optString("lastTimeStamp");
						// A page with fewer than 10 items ends paging.
						if (arraySize >= 10) {
							tagPanel.hasMore = true;
						} else {
							tagPanel.hasMore = false;
						}
						for (int i = 0; i < arraySize; i++) {
							TagBean tag = new TagBean();
							tag.stringToBean(array.getString(i));
							tag.search = true;
							tag.name_str = AppUtils.highlightKeyword(tagPanel.activity.getApplicationContext(), tag.name, keyword);
							tagBean.tagList.add(tag);
						}

						// Posted even when empty. TagListHandler then replaces the shown list and
						// shows the empty hint.
						Message msg = tagPanel.handler.obtainMessage();
						msg.what = 0;
						msg.obj = tagBean.tagList;
						tagPanel.handler.sendMessage(msg);
					} else {
						tagPanel.handler.sendEmptyMessage(0);
					}
				} else {
					tagPanel.handler.sendEmptyMessage(0);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				tagPanel.handler.sendEmptyMessage(0);
			}
		} else {
			tagPanel.handler.sendEmptyMessage(0);
		}
	}
}
