/*
 * Runs one keyword search for TagSearchPanel off the main thread. It sends a signed request to
 * UrlConstants.topicSearchUrl, parses the JSON reply, sets the panel's paging fields and posts the
 * tags to the panel handler as message 0. An empty page that has a data key becomes a single
 * keyword tag through postSingleTag.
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

class TagSearchThread extends Thread {
	final TagSearchPanel tagPanel;
	final String lastTimeStamp;
	final String keyword;

	TagSearchThread(TagSearchPanel tagPanel, String lastTimeStamp, String keyword) {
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

		// The first page sends no last_timestamp, and later pages send the value the previous
		// reply stored in tagPanel.lastTimeStamp.
		if (!TextUtils.isEmpty(lastTimeStamp)) {
			params.put("last_timestamp", "" + lastTimeStamp);
		}
		params.put("key_words", keyword);
		String result = apiClient.requestSignedUrl(UrlConstants.topicSearchUrl, params);
		AppUtils.log("tester--->result:" + result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject root = new JSONObject(result);
				// Only status "1000" fills the list. Any other status, an empty result or a JSON
				// error posts message 0 with no list, which ends the load and shows the empty hint.
				if (root.optString("status").equals("1000")) {
					if (root.has("data")) {
						TagListBean tagBean = new TagListBean();
						// data is read as a string and parsed again, so either a JSON array or a
						// string holding one is accepted.
						JSONArray array = new JSONArray(root.optString("data"));
						final int arraySize = array.length();
						// This is stored before the page is posted, so a scroll-triggered next
						// page uses this reply's timestamp, and optString gives an empty string
						// when the key is missing.
						tagPanel.lastTimeStamp = root.optString("lastTimeStamp");
						// A full page is taken to mean more may follow: 10 tags set hasMore to
						// true, and 9 set it to false.
						if (arraySize >= 10) {
							tagPanel.hasMore = true;
						} else {
							tagPanel.hasMore = false;
						}
						if (arraySize > 0) {
							for (int i = 0; i < arraySize; i++) {
								TagBean tag = new TagBean();
								// Each element is a JSON string passed to stringToBean, search
								// marks the tag as a search result, and name_str holds the name
								// with the keyword highlighted.
								tag.stringToBean(array.getString(i));
								tag.search = true;
								tag.name_str = AppUtils.highlightKeyword(tagPanel.activity.getApplicationContext(), tag.name, keyword);
								tagBean.tagList.add(tag);
							}

							Message msg = tagPanel.handler.obtainMessage();
							msg.what = 0;
							msg.obj = tagBean.tagList;
							tagPanel.handler.sendMessage(msg);
						} else {
							tagPanel.postSingleTag(keyword);
						}
					} else {
						// A missing data key falls back to the keyword only on the first page,
						// when no timestamp was sent; a later page posts message 0 with no list.
						if (TextUtils.isEmpty(lastTimeStamp)) {
							tagPanel.postSingleTag(keyword);
						} else {
							tagPanel.handler.sendEmptyMessage(0);
						}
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
