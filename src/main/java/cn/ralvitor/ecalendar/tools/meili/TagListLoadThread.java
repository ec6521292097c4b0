/*
 * Loads the panel's initial tags in the background. The result is posted to the panel handler as
 * message 0 and also appended to allTags, which refreshList later copies back into tagList.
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

/**
 * Fetches the followed-tag list, with the user's own uid as target_uid and an empty
 * last_timestamp.
 */
class TagListLoadThread extends Thread {
	final TagSearchPanel tagPanel;

	TagListLoadThread(TagSearchPanel tagPanel) {
		super();
		this.tagPanel = tagPanel;
	}

	@Override
	public void run() {
		TopicDataManager dataManager = new TopicDataManager(tagPanel.activity);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("uid", UserSettings.getInstance(tagPanel.activity).getUid());
		params.put("auth_token", AppUtils.getAuthToken(tagPanel.activity));
		params.put("target_uid", UserSettings.getInstance(tagPanel.activity).getUid());
		params.put("last_timestamp", "");
		try {
			final TagListBean tagListBean = dataManager.fetchFollowList(params);
			Message msg = tagPanel.handler.obtainMessage();
			msg.what = 0;
			msg.obj = tagListBean.tagList;
			tagPanel.handler.sendMessage(msg);
			// allTags keeps the unsearched list so that refreshList can restore it after a search.
			tagPanel.allTags.addAll(tagListBean.tagList);
		} catch (JSONException e1) {
			// A JSON error is only logged and no message is sent, so loading, the list and the
			// empty hint keep their current state.
			e1.printStackTrace();
		}
	}
}
