/*
 * On a background thread, sends fragment.coverUrl, which UrlFetchThread sets after an upload, to
 * UrlConstants.myInfoUrl together with the auth token and uid, then logs the raw reply.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCoverThread extends Thread {
	final UserCenterFragment fragment;
	UploadCoverThread(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		super.run();
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("app_key", "YOUR_APP_KEY");
		map.put("auth_token", AppUtils.getAuthToken(fragment.appContext));
		map.put("uid", UserSettings.getInstance(fragment.appContext).getUid());
		map.put("cover", fragment.coverUrl);
		String result = ApiClient.getInstance(fragment.appContext).requestApi(UrlConstants.myInfoUrl,
				map);
		AppUtils.log("上传用户信息------------>" + result);
		// The reply is parsed only to read status; a parse error is printed, and nothing is posted
		// back to the UI in any case.
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
