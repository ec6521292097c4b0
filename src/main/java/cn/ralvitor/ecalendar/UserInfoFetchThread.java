/*
 * Fetches the current user's info off the main thread. On a reply with status 1000 and a data
 * field, it posts the data object to uiHandler as message 1007 and then saves it to the database.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

import org.json.JSONObject;

class UserInfoFetchThread extends Thread {
	final UserCenterFragment fragment;
	UserInfoFetchThread(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		try {
			UserApi userApi = new UserApi(fragment.appContext);
			AppUtils.log("get TargetUserInfo request uid:" + fragment.accountManager.getUid());
			String result = userApi.fetchUserInfo();
			AppUtils.log("get TargetUserInfo result:" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if (obj.has("status") && obj.getInt("status") == 1000) {
					if (obj.has("data")) {
						// data is read as a string and parsed again, so it must be JSON text or an
						// object whose string form is JSON.
						JSONObject dataJson = new JSONObject(obj.getString("data"));
						JSONObject userObj = null;
						if (dataJson.has("user_info")) {
							userObj = dataJson.getJSONObject("user_info");
						}
						if (userObj != null) {
							// A user_info object without has_etouch_account counts as 1; when
							// user_info is absent, the previous value is kept.
							fragment.hasEtouchAccount = userObj.has("has_etouch_account") ? userObj
									.getInt("has_etouch_account") : 1;
							AppUtils.log("get TargetUserInfohas_etouch_account= "
									+ fragment.hasEtouchAccount);
						}
						// The message is sent even without user_info, and it carries the whole
						// data object.
						Message msg = fragment.uiHandler.obtainMessage();
						msg.what = 1007;
						msg.obj = dataJson;
						fragment.uiHandler.sendMessage(msg);
						UserInfo localUser = new UserInfo();
						UserInfo.setUserInfoBeanToDB(fragment.getActivity(), dataJson.toString());
					}
				}
			}

		} catch (Exception e) {
			// Any exception, from the fetch, the JSON parsing or the database write, is printed
			// and ends the thread with no message.
			e.printStackTrace();
		}

	}
}
