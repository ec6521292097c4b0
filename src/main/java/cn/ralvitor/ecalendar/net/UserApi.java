/*
 * Wraps the user-related server calls for the signed-in account: each method builds a
 * LinkedHashMap of request parameters from the stored auth token, uid and app version, hands it to
 * the shared ApiClient singleton and returns the raw response text unchanged. Only fetchUserInfo
 * reads the response itself, copying profile fields into AccountInfoPrefs and a per-uid forbidden
 * flag into EcalendarPrefs. Requests run synchronously on the calling thread, and the context
 * given to the constructor is the only state, used for every lookup.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
	/**
	 * Used for preference, token and ApiClient lookups on every call; nothing else is kept between
	 * calls, so one instance can serve repeated requests.
	 */
	private Context context;

	public UserApi(Context context) {
		this.context = context;
	}

	/**
	 * 获取用户资料信息
	 */
	public String fetchUserInfo() {
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("app_key", "YOUR_APP_KEY");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.myInfoUrl, apiParams);
		try {
			JSONObject json = new JSONObject(result);
			// Profile fields are stored only when status is present and equals 1000; any other
			// response leaves the preferences untouched but is still returned to the caller.
			if (json.has("status") && json.getInt("status") == 1000) {// 请求成功
				JSONObject data = json.getJSONObject("data");
				if (data.has("user_info")) {
					AccountInfoPrefs infoSp = AccountInfoPrefs.getInstance(context);
					// getString returns the text form of the value, so user_info is re-parsed
					// whether the server sends it as a nested object or as a JSON string.
					JSONObject user = new JSONObject(data.getString("user_info"));
					// Each absent field is stored as an empty string, or 0 for the int fields, so
					// a missing key overwrites whatever the preferences held before.
					String nick = user.has("nick") ? user.getString("nick") : "";
					infoSp.setUserNick(nick);
					String logo = user.has("avatar") ? user.getString("avatar") : "";
					infoSp.setUserLogo(logo);
					String address = user.has("city") ? user.getString("city") : "";
					infoSp.setUserAddress(address);
					String ml_account = user.has("ml_account") ? user.getString("ml_account") : "";
					infoSp.setMlAccount(ml_account);
					String birthday = user.has("birthday") ? user.getString("birthday") : "";
					infoSp.setUserBirth(birthday);
					int birthday_type = user.has("birthday_type") ? user.getInt("birthday_type") : 0;
					infoSp.setUserIsNormal(birthday_type);
					int hasMlAccount = user.has("has_ml_account") ? user.getInt("has_ml_account") : 0;
					infoSp.setHasMlAccount(hasMlAccount);

					// 检测用户是否禁言
					int is_forbidden = user.optInt("is_forbidden");
					// optInt yields 0 when the key is absent, so only an explicit 1 saves true;
					// the flag is keyed by the current uid.
					EcalendarPrefs.create(context).saveFlag(UserSettings.getInstance(context).getUid(),
							is_forbidden == 1 ? true : false);
				}

			}
		} catch (JSONException e) {
			// A malformed response is only logged; the raw text is still returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置月经周期设置
	 */
	public String saveMenstrualCycle(int menstrualDays, int menstrualCycle, String lastMenstruationDate) {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("app_key", "YOUR_APP_KEY");
		// Values of zero or less and an empty date are left out of the request, so a caller can
		// send only some fields, e.g. saveMenstrualCycle(5, 0, null) sends
		// average_days_of_menstruation=5 and neither of the other two.
		if (menstrualDays > 0) {
			apiParams.put("average_days_of_menstruation", menstrualDays + "");
		}
		if (menstrualCycle > 0) {
			apiParams.put("average_menstrual_cycle", menstrualCycle + "");
		}
		if (!TextUtils.isEmpty(lastMenstruationDate)) {
			apiParams.put("last_menstrual_date", lastMenstruationDate);
		}
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestApi(UrlConstants.userMenstruationUrl, apiParams);
		return result;
	}

	/**
	 * 获取其他人的资料信息
	 */
	public String getTargetUserInfo(String targetUid) {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("target_uid", targetUid);
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("app_key", "YOUR_APP_KEY");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestSignedUrl(UrlConstants.v3UserInfoUrl, apiParams);
		return result;
	}

	/**
	 * 关注或者取消关注
	 */
	public String setUserFollowed(String targetUid, boolean isChecked) {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("target_uid", targetUid);
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("app_key", "YOUR_APP_KEY");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		// isChecked true goes to followDeleteUrl and false to followUrl; both send the same
		// parameters.
		String result = isChecked ? api.requestApi(UrlConstants.followDeleteUrl, apiParams) : api.requestApi(
				UrlConstants.followUrl, apiParams);
		return result;
	}

	/**
	 * 获取用户信息
	 */
	public String fetchSelfInfo() {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("app_key", "YOUR_APP_KEY");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestApi(UrlConstants.checkinUrl, apiParams);
		return result;
	}

	public String fetchNotifications() {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("app_key", "YOUR_APP_KEY");
		apiParams.put("local_svc_version", AppUtils.getVersionCode(context) + "");
		ApiClient api = ApiClient.getInstance(context);
		String result = api.requestApi(UrlConstants.checkLoginUrl, apiParams);
		return result;
	}

	/**
	 * 获取用户月经周期设置
	 */
	public String getMenstrualInfo() {
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("auth_token", AppUtils.getAuthToken(context));
		apiParams.put("uid", UserSettings.getInstance(context).getUid());
		apiParams.put("app_key", "YOUR_APP_KEY");
		ApiClient api = ApiClient.getInstance(context);
		// Same endpoint constant as saveMenstrualCycle, but sent through requestSignedUrl with no
		// value parameters and no local_svc_version.
		String result = api.requestSignedUrl(UrlConstants.userMenstruationUrl, apiParams);
		return result;
	}
}
