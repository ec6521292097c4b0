/*
 * Sends the stored login periods plus the current one to the usage-stats endpoint and updates
 * local state from the reply. The body is a JSON object holding the uid, an online array of
 * open/close pairs and client info, Base64-encoded into the online_json form parameter. Status
 * 1000 clears the stored periods and may post a level update to the manager's handler. Every other
 * outcome, exceptions included, stores only the current period and leaves earlier rows for the
 * next attempt. The finally block always releases the manager's uploading flag.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ClientInfoBean;
import cn.ralvitor.ecalendar.bean.LoginTimeBean;
import cn.ralvitor.ecalendar.common.Base64Util;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTimeUploadThread extends Thread {

	final LoginTimeManager manager;
	final long start;
	final long end;

	LoginTimeUploadThread(LoginTimeManager manager, long start, long end) {
		this.manager = manager;
		this.start = start;
		this.end = end;
	}

	@Override()
	public void run() {
		Looper.prepare();
		ApiClient client = ApiClient.getInstance(manager.context);

		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("auth_token", AppUtils.getAuthToken(manager.context));
			params.put("uid", UserSettings.getInstance(manager.context)
					.getUid());

			// 准备要用的数据
			final JSONObject onlineJson = new JSONObject();

			/*-
			 * {uid:用户uid
			 * 		online:[{开始时间 open，结束时间 close},{开始时间 open，结束时间 close}],
			 * 		client_info：客户端信息
			 * 		}
			 */
			onlineJson.put("uid", UserSettings.getInstance(manager.context)
					.getUid());

			final JSONArray onlineJs = new JSONArray();

			// 查询数据库表，获取在线时间段信息
			final ArrayList<LoginTimeBean> onlines = manager.queryLoginTimes();
			// An empty table just yields an array holding the current period alone.
			if (onlines != null && onlines.size() > 0) {
				for (int i = 0; i < onlines.size(); i++) {
					final JSONObject js = new JSONObject();
					final LoginTimeBean bean = onlines.get(i);
					js.put("open", bean.start);
					js.put("close", bean.end);
					onlineJs.put(js);
				}
			}

			// 添加本次在线时间段信息
			final JSONObject js = new JSONObject();
			js.put("open", start);
			js.put("close", end);
			onlineJs.put(js);

			// 将在线信息加入总的json中
			onlineJson.put("online", onlineJs);

			// 准备客户端信息
			ClientInfoBean cInfoBean = new ClientInfoBean(manager.context);
			onlineJson.put("client_info", cInfoBean.getClientInfoJSON());

			// getBytes() encodes the JSON text with the platform default charset before Base64.
			params.put("online_json", Base64Util.encode(onlineJson.toString()
					.getBytes()));
			AppUtils.log("devlog---->LoginTimeUtils table:"
					+ onlineJson.toString());
			DownloadUtil.writeLogFile(onlineJson.toString());
			String result = client.requestApi(UrlConstants.statsUsageTimeUrl,
					params);
			// 写入本地文件
			DownloadUtil.writeLogFile(result);
			AppUtils.log("devlog---->LoginTimeUtils result:" + result);
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jObj = new JSONObject(result);
					if (jObj.has("status") && jObj.getInt("status") == 1000) {
						// 清空原有的所有数据
						manager.clearLoginTimes();
						final JSONObject dataJs = jObj.getJSONObject("data");
						// Missing keys read as 0, so upgrade 1 with no user_level sends arg1 0,
						// and the handler adds one level instead.
						int upgrade = dataJs.optInt("user_level");
						int userUpMd = dataJs.optInt("upgrade");
						if (userUpMd == 1) {
							Message msg = manager.handler.obtainMessage();
							msg.what = 0;
							msg.arg1 = upgrade;
							manager.handler.sendMessage(msg);
						}
					} else {
						// 写入本地数据缓存
						manager.saveLoginTime(start, end);
					}
				} else {
					manager.saveLoginTime(start, end);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				manager.saveLoginTime(start, end);
			}
		} catch (Exception e) {
			e.printStackTrace();
			manager.saveLoginTime(start, end);
		} finally {
			manager.uploading = false;
		}
	}
}
