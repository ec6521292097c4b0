/*
 * Uploads the account binding on a worker thread. It first sends message 0, then builds form
 * parameters from UserSettings and the typed account, posts them to bindAliasUrl through
 * ApiClient, and turns the JSON status into a message. Status 1000 broadcasts a user-info change
 * and sends 1000. Statuses 1012 and 1013 are passed on. Any other status, an empty status or an
 * exception sends 2. The finally block always sends 1 last, which BindMlAccountHandler uses to
 * hide accountLayout.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class UploadMlAccountThread extends Thread {
	final BindMlAccountActivity activity;
	final String mlAccount;

	UploadMlAccountThread(BindMlAccountActivity activity, String mlAccount) {
		super();
		this.activity = activity;
		this.mlAccount = mlAccount;
	}

	@Override
	public void run() {
		try {
			activity.handler.sendEmptyMessage(0);
			// LinkedHashMap keeps the parameters in insertion order.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("acctk", UserSettings.getInstance(activity.context).getSecret());
			params.put("uid",
					UserSettings.getInstance(activity.context).getUid());
			params.put("up", "ANDROID");
			params.put("device",
					UserSettings.getInstance(activity.context).getDeviceModel());
			params.put("account", mlAccount);
			// With the password row visible, the typed password is encrypted. Otherwise the stored
			// password is encrypted in its place.
			if (activity.passwordLayout.getVisibility() == View.VISIBLE) {
				params.put("pwd", EcalendarLib
						.getInstance()
						.doTheEncrypt(
								activity.context,
								activity.passwordEdit.getText().toString(), 1));
			} else {
				params.put("pwd", EcalendarLib.getInstance().doTheEncrypt(
						activity.context,
						UserSettings.getInstance(activity.context).getPassword(),
						1));
			}
			ApiClient client = ApiClient.getInstance(activity.context);
			String re = client.requestApi(UrlConstants.bindAliasUrl, params);
			AppUtils.log("dev--->uploadMlAccount:" + re);
			// A response that is not JSON throws and is caught, and the failure message is sent
			// before the finally message.
			JSONObject object = new JSONObject(re);
			String status = object.optString("status");
			if (!TextUtils.isEmpty(status)) {
				if ("1000".equals(status)) {
					// The broadcast goes out before message 1000 is queued.
					Intent intent = new Intent("CN_ETOUCH_USERINFO_CHANGED");
					activity.sendBroadcast(intent);
					activity.handler.sendEmptyMessage(1000);
				} else if ("1012".equals(status)) {
					activity.handler.sendEmptyMessage(1012);
				} else if ("1013".equals(status)) {
					activity.handler.sendEmptyMessage(1013);
				} else {
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		} finally {
			// Runs after every outcome, including after 1000, so message 1 is always the last one
			// queued.
			activity.handler.sendEmptyMessage(1);
		}
	};
}
