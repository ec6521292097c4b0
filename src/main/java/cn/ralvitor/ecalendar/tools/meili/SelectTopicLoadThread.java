/*
 * Loads hot topics for SelectTopicActivity in the background and reports to its handler by message
 * code. It sends 3 when showProgress is false and 0 with cached tags when useCache is false, then
 * 1 with the fetched tags or 2 for an empty result or a JSON error. A pending pull refresh is
 * ended in the finally block, and all view work is posted to the handler's thread.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.TagListBean;
import cn.ralvitor.ecalendar.net.TopicDataManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class SelectTopicLoadThread extends Thread {
	final SelectTopicActivity activity;
	final boolean showProgress;
	final boolean useCache;
	SelectTopicLoadThread(SelectTopicActivity activity,boolean showProgress,boolean useCache){
		this.activity = activity;
		this.showProgress = showProgress;
		this.useCache = useCache;
	}
	
	@Override
	public void run() {
		if (!showProgress) {
			activity.handler.sendEmptyMessage(3);
		}
		TopicDataManager dataManager = new TopicDataManager(activity.activity);
		if (!useCache) {
			TagListBean cachedTags = dataManager.getCachedHotTopics();// 先使用缓存
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			// The cached list is sent as code 0 before the network request starts, so the handler
			// can show it while the request runs.
			msg.obj = cachedTags.tagList;
			activity.handler.sendMessage(msg);
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("uid", UserSettings.getInstance(activity.activity).getUid());
		params.put("auth_token", AppUtils.getAuthToken(activity.activity));
		params.put("last_score", "");
		params.put("local_svc_version", "" + AppUtils.getVersionCode(activity.activity));
		try {
			TagListBean tagListBean = dataManager.fetchHotTopics(params, false);
			// A null bean and an empty tag list are both reported like a failure, with code 2.
			if (tagListBean != null && tagListBean.tagList.size() > 0) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				msg.obj = tagListBean.tagList;
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (JSONException e1) {
			// Only JSONException is caught, and it is reported the same way as an empty result.
			activity.handler.sendEmptyMessage(2);
		} finally {
			// The finally block runs after both success and failure, so a pending pull refresh is
			// finished once, on the handler's thread, and hasMore is reset.
			if (activity.hasMore) {
				activity.hasMore = false;
				activity.handler.post(new Runnable() {
					public void run() {
						activity.pullRefreshList.onRefreshComplete();
					}
				});
			}
		}
	}
}
