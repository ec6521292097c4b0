/*
 * Holds one campaign's title, description, action type, URLs, banner and a login requirement kept
 * as a string, and converts it to and from JSON with keys equal to the field names. stringToBean
 * updates this instance in place.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignBean {

	public int id = 0;
	// 活动名称
	public String title = "";
	// 活动描述
	public String desc = "";
	// 活动类型
	public String actionType = "";
	// 跳转到的URL地址
	public String actionUrl = "";
	// banner
	public String banner = "";
	// 模块url
	public String moduleUrl = "";
	// 是否需要登录
	public String requireUserId = "";

	public String beanToString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("title", title);
			jsonObj.put("desc", desc);
			jsonObj.put("actionType", actionType);
			jsonObj.put("actionUrl", actionUrl);
			jsonObj.put("banner", banner);
			jsonObj.put("moduleUrl", moduleUrl);
			jsonObj.put("requireUserId", requireUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Concatenating with "" calls JSONObject.toString, giving the same text as the other
		// beans' beanToString.
		return "" + jsonObj;
	}

	/**
	 * Null or empty input changes nothing; otherwise each absent key resets its field to 0 or "".
	 * A non-numeric "id" throws before any other key is read, because id is parsed first.
	 */
	public void stringToBean(String str) {
		if (TextUtils.isEmpty(str)) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(str);
			id = jsonObj.has("id") ? jsonObj.getInt("id") : 0;
			title = jsonObj.has("title") ? jsonObj.getString("title") : "";
			desc = jsonObj.has("desc") ? jsonObj.getString("desc") : "";
			actionType = jsonObj.has("actionType") ? jsonObj.getString("actionType") : "";
			actionUrl = jsonObj.has("actionUrl") ? jsonObj.getString("actionUrl") : "";
			banner = jsonObj.has("banner") ? jsonObj.getString("banner") : "";
			moduleUrl = jsonObj.has("moduleUrl") ? jsonObj.getString("moduleUrl") : "";
			requireUserId = jsonObj.has("requireUserId") ? jsonObj.getString("requireUserId") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
