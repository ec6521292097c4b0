/*
 * Exchanges a WeChat authorization code for tokens on a worker thread and reports the outcome to
 * the activity's resultHandler. run() sends appid, secret, code and grant type to the access-token
 * endpoint and copies the returned JSON fields into the activity's shared authInfo. It posts 1000
 * with authInfo when both access token and openid are present, and 1003 when they are missing or
 * the JSON fails to parse. It posts 1001 when the response is empty.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.oauth.WxToken;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenThread extends Thread {
	final WXEntryActivity activity;
	final String appId;
	final String appSecret;
	final String code;
	final String grantType;

	AccessTokenThread(WXEntryActivity activity, String appId, String appSecret, String code, String grantType) {
		this.activity = activity;
		this.appId = appId;
		this.appSecret = appSecret;
		this.code = code;
		this.grantType = grantType;
	}

	@Override
	public void run() {
		super.run();
		// Hashtable rejects null values with NullPointerException, so all four constructor strings
		// must be non-null before run().
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("appid", appId);
		params.put("secret", appSecret);
		params.put("code", code);
		params.put("grant_type", grantType);
		String content = ApiClient.getInstance(activity.getApplicationContext()).requestSignedUrl(
				"https://api.weixin.qq.com/sns/oauth2/access_token?", params);
		if (!TextUtils.isEmpty(content)) {
			try {
				// The raw response is saved before parsing, so it is stored even when it then
				// fails as JSON or lacks a token.
				WxToken.getInstance(activity).save(content);

				JSONObject contentObj = new JSONObject(content);
				// Keys absent from the response leave any earlier authInfo value in place.
				if (contentObj.has("access_token"))
					activity.authInfo.accessToken = contentObj.getString("access_token");
				if (contentObj.has("expires_in"))
					activity.authInfo.expiresIn = contentObj.getString("expires_in");
				if (contentObj.has("refresh_token"))
					activity.authInfo.refreshToken = contentObj.getString("refresh_token");
				if (contentObj.has("openid"))
					activity.authInfo.openId = contentObj.getString("openid");
				if (contentObj.has("scope"))
					activity.authInfo.scope = contentObj.getString("scope");

				if (!TextUtils.isEmpty(activity.authInfo.accessToken) && !TextUtils.isEmpty(activity.authInfo.openId)) {
					activity.resultHandler.obtainMessage(1000, activity.authInfo)
							.sendToTarget();
				} else {
					activity.resultHandler.sendEmptyMessage(1003);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.resultHandler.sendEmptyMessage(1003);
			}
		} else {
			activity.resultHandler.sendEmptyMessage(1001);
		}
	}
}
