/*
 * Holds one chest box entry as public fields and converts it to and from JSON using snake-case
 * keys such as action_url and require_userId. beanToString writes the fields out as a JSON string.
 * jsonToBean reads the same keys back from a parsed object, and stringToBean reads them from a raw
 * string.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝箱实体类
 */
public class ChestBoxBean {

	public int id = 0;
	public String title = "";
	public String desc = "";
	public String actionUrl = "";
	public String banner = "";
	public String requireUserId = "";
	public String avatar = "";
	public String icon = "";
	public String nick = "";
	/**
	 * isOpened is neither written by beanToString nor read by either parser, so it keeps its local
	 * value through a round trip.
	 */
	public boolean isOpened = false;

	public String beanToString() {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("id", id);
			mJSONObject.put("title", title);
			mJSONObject.put("desc", desc);
			mJSONObject.put("action_url", actionUrl);
			mJSONObject.put("banner", banner);
			mJSONObject.put("require_userId", requireUserId);
			mJSONObject.put("icon", icon);
			mJSONObject.put("nick", nick);
			mJSONObject.put("avatar", avatar);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Concatenating with an empty string yields the object's JSON text; if a put fails, the
		// keys added before it are still returned.
		return mJSONObject + "";
	}

	public void jsonToBean(JSONObject mJsonObject) {
		// optInt and optString give 0 and an empty string for absent keys, so every listed field
		// is overwritten even when the key is missing.
		this.id = mJsonObject.optInt("id");
		this.title = mJsonObject.optString("title");
		this.desc = mJsonObject.optString("desc");
		this.actionUrl = mJsonObject.optString("action_url");
		this.banner = mJsonObject.optString("banner");
		this.requireUserId = mJsonObject.optString("require_userId");
		this.icon = mJsonObject.optString("icon");
		this.nick = mJsonObject.optString("nick");
		this.avatar = mJsonObject.optString("avatar");
	}

	public void stringToBean(String chestBoxBean) {
		// A null or empty string leaves all fields as they were.
		if (TextUtils.isEmpty(chestBoxBean)) {
			return;
		}

		try {
			// A malformed string throws here, before any field is assigned, so the bean stays
			// unchanged.
			JSONObject mJson = new JSONObject(chestBoxBean);
			this.id = mJson.optInt("id");
			this.title = mJson.optString("title");
			this.desc = mJson.optString("desc");
			this.actionUrl = mJson.optString("action_url");
			this.banner = mJson.optString("banner");
			this.requireUserId = mJson.optString("require_userId");
			this.icon = mJson.optString("icon");
			this.nick = mJson.optString("nick");
			this.avatar = mJson.optString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
