package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.bean.TagListBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the topic endpoints. Every response is read the same way: fields are filled only when
 * status is the string "1000", and otherwise only desc and status are set.
 */
public class TopicDataManager {
	private Context context;
	/**
	 * These strings are the row keys for HistoryCacheManager. Changing one orphans rows already
	 * cached under the old key.
	 */
	public String hotTopicKey = "hotTopic", squareTopicKey = "squareTopic", recommendTopicKey = "recommendTopic";

	public TopicDataManager(Context context) {
		this.context = context;
	}

	/**
	 * 获取热门话题
	 * 
	 * @param isCache 是否将网络返回的结果缓存到db中
	 * @throws JSONException
	 */
	public TagListBean fetchHotTopics(Map<String, String> map, boolean isCache) throws JSONException {
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.topicHotUrl, map);
		if (isCache) {
			HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(context);
			// The raw response is cached before it is parsed and whatever its status. An error
			// reply or an empty body therefore replaces the cached list too.
			cacheManager.saveToCache(hotTopicKey, result, System.currentTimeMillis());
		}
		TagListBean tagListBean = parseTagList(result);
		return tagListBean;
	}

	/**
	 * Empty input returns a bare TagListBean and does not throw. A status-1000 reply without
	 * "data" throws JSONException, unlike the has("data") guard in the fetch methods.
	 */
	public TagListBean parseTagList(String jsonStr) throws JSONException {
		TagListBean tagListBean = new TagListBean();
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("desc")) {
				tagListBean.desc = json.getString("desc");
			}
			if (json.has("status")) {
				tagListBean.status = json.getString("status");
			}
			if (tagListBean.status.equals("1000")) {
				if (json.has("total")) {
					tagListBean.total = json.getInt("total");
				}
				if (json.has("page")) {
					tagListBean.page = json.getInt("page");
				}
				// optString yields "" when lastTimeStamp is absent. total and page keep their bean
				// defaults when missing.
				tagListBean.lastTimestamp = json.optString("lastTimeStamp");
				JSONArray datas = json.getJSONArray("data");
				int size = datas.length();
				for (int i = 0; i < size; i++) {
					TagBean tagBean = new TagBean();
					// Each element goes to stringToBean as text, so object items arrive as their
					// JSON source.
					tagBean.stringToBean(datas.getString(i));
					tagListBean.tagList.add(tagBean);
				}
			}
		}
		return tagListBean;
	}

	/**
	 * 获取关注的话题列表
	 * 
	 * @throws JSONException
	 */
	public TagListBean fetchFollowList(Map<String, String> map) throws JSONException {
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.userFollowTopicUrl, map);
		AppUtils.log("zhaoming--->guanzhu result:" + result);
		TagListBean tagListBean = new TagListBean();
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = new JSONObject(result);
			if (json.has("desc")) {
				tagListBean.desc = json.getString("desc");
			}
			if (json.has("status")) {
				tagListBean.status = json.getString("status");
			}
			if (tagListBean.status.equals("1000")) {
				if (json.has("total")) {
					tagListBean.total = json.getInt("total");
				}
				if (json.has("page")) {
					tagListBean.page = json.getInt("page");
				}
				tagListBean.lastTimestamp = json.optString("lastTimeStamp");
				if (json.has("data")) {
					JSONArray datas = json.getJSONArray("data");
					int size = datas.length();
					for (int i = 0; i < size; i++) {
						TagBean tagBean = new TagBean();
						tagBean.stringToBean(datas.getString(i));
						tagListBean.tagList.add(tagBean);
					}
				}
			}
		}
		return tagListBean;
	}

	/**
	 * 获取加载缓存中的热门话题列表
	 */
	public TagListBean getCachedHotTopics() {
		HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(context);
		TagListBean sideBeans = new TagListBean();
		Cursor result = cacheManager.queryCache(hotTopicKey);
		if (result != null && result.moveToFirst()) {
			// Column 2 holds the cached response text. When no row exists, an empty TagListBean is
			// returned.
			sideBeans.stringToBean(result.getString(2));
		}

		// Closed on every path, including a cursor with no rows.
		if (result != null) {
			result.close();
		}

		return sideBeans;
	}

	/**
	 * 获取推荐话题
	 * 
	 * @param isCache 是否将网络返回的结果缓存到db中
	 * @throws JSONException
	 */
	public TagListBean fetchRecommendTopics(Map<String, String> map, boolean isCache) throws JSONException {
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.topicRecommendUrl, map);
		AppUtils.log("zhaoming--->result:" + result);
		TagListBean tagListBean = new TagListBean();
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = new JSONObject(result);
			if (json.has("desc")) {
				tagListBean.desc = json.getString("desc");
			}
			if (json.has("status")) {
				tagListBean.status = json.getString("status");
			}
			if (tagListBean.status.equals("1000")) {
				// Unlike the hot list, this list is cached only after status "1000" is confirmed,
				// so failed replies leave the previous cache intact.
				if (isCache) {
					HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(context);
					cacheManager.saveToCache(recommendTopicKey, result, System.currentTimeMillis());
				}
				if (json.has("total")) {
					tagListBean.total = json.getInt("total");
				}
				if (json.has("page")) {
					tagListBean.page = json.getInt("page");
				}
				tagListBean.lastTimestamp = json.optString("lastTimeStamp");
				if (json.has("data")) {

					// getString returns array text that is parsed again. This also accepts "data"
					// sent as a JSON-encoded string.
					JSONArray tags = new JSONArray(json.getString("data"));
					int total = tags.length();
					for (int j = 0; j < total; j++) {
						TagBean tagBean = new TagBean();
						tagBean.stringToBean(tags.getString(j));
						tagListBean.tagList.add(tagBean);
					}
				}
			}
		}
		return tagListBean;
	}

	/**
	 * 获取加载缓存中的推荐话题列表
	 */
	public TagListBean getCachedRecommendTopics() {
		HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(context);
		TagListBean sideBeans = new TagListBean();
		Cursor result = cacheManager.queryCache(recommendTopicKey);
		if (result != null && result.moveToFirst()) {
			sideBeans.stringToBean(result.getString(2));
		}

		if (result != null) {
			result.close();
		}

		return sideBeans;
	}

	/**
	 * 获取未读信息
	 */
	public int fetchUnreadThreadNum(Map<String, String> map, boolean isCache) throws JSONException {
		int totalUnreadNum = 0;
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.totalUnreadNumUrl, map);
		AppUtils.log("sunjie--->Not Read Num result:" + result);
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = new JSONObject(result);
			// All conditions must hold, or 0 is returned. The caller gets 0 both for no unread
			// threads and for any failed or unexpected reply.
			if (json.has("desc") && !json.getString("desc").equals("ok") && json.has("status")
					&& json.getString("status").equals("1000") && json.has("data")) {
				JSONObject data = json.getJSONObject("data");
				if (data.has("unread_thread_num")) {
					totalUnreadNum = data.getInt("unread_thread_num");
				}
			}
		}
		return totalUnreadNum;
	}

	/**
	 * Returns 0 on status "1000" and -1 on an empty reply or any other status. Unlike
	 * fetchUnreadThreadNum, this uses requestApi rather than a signed URL.
	 */
	public int checkUnreadStatus(Map<String, String> map) throws JSONException {
		int result = -1;// 出错
		ApiClient api = ApiClient.getInstance(context);
		String jsonStr = api.requestApi(UrlConstants.totalUnreadNumUrl, map);
		AppUtils.log("sunjie--->Not Read Num result:" + jsonStr);
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("status") && json.getString("status").equals("1000")) {
				// 成功
				result = 0;
			}
		}
		return result;
	}
}
