/*
 * Describes one app, game or link entry with its display text, URLs and version strings, and
 * converts it to and from a JSON object whose keys equal the field names. The TYPE_ constants give
 * the action kinds "native", "url" and "apk". bmp holds a loaded image that is never serialized,
 * and recycle frees it. stringToBean fills this instance in place rather than returning a new one,
 * so it can overwrite values set earlier.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsGamesBean {
	public static final String TYPE_NATIVE = "native";
	public static final String TYPE_URL = "url";
	public static final String TYPE_APK = "apk";

	public int id;
	public String key = "";
	public String keyName = "";
	public String title = "";
	public String pkg = "";
	public String iconUrl = "";
	public String actionUrl = "";
	public String banner = "";
	public String size = "";
	public String downCount = "";
	public String desc = "";
	public String details = "";
	public String images = "";
	public String vername = "";
	public String vercode = "";
	public String returnType = "";
	public String npath = "";
	public int requireUserid = 0;

	/**
	 * Defaults to 1, and stringToBean also falls back to 1 when the key is absent.
	 */
	public int page = 1;
	/**
	 * Not written by beanToString, so a bean rebuilt from its string has no image until one is
	 * loaded again.
	 */
	public Bitmap bmp;

	/**
	 * "page" is put twice under the same key, and the second put replaces the first, so the output
	 * holds a single "page" entry.
	 */
	public String beanToString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("key", key);
			jsonObj.put("keyName", keyName);
			jsonObj.put("title", title);
			jsonObj.put("pkg", pkg);
			jsonObj.put("iconUrl", iconUrl);
			jsonObj.put("actionUrl", actionUrl);
			jsonObj.put("banner", banner);
			jsonObj.put("size", size);
			jsonObj.put("downCount", downCount);
			jsonObj.put("desc", desc);
			jsonObj.put("details", details);
			jsonObj.put("images", images);
			jsonObj.put("vername", vername);
			jsonObj.put("vercode", vercode);
			jsonObj.put("page", page);
			jsonObj.put("returnType", returnType);
			jsonObj.put("npath", npath);
			jsonObj.put("page", page);
			jsonObj.put("requireUserid", requireUserid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * 释放已加载Bitmap资源
	 */
	public void recycle() {
		// The isRecycled check means a second call does nothing; bmp is set to null only after a
		// recycle actually happened.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}

	/**
	 * Null or empty input leaves every field unchanged. Otherwise each absent key resets its field
	 * to a default (0 for id, 1 for page, "" for strings), replacing earlier values. getInt throws
	 * on a non-numeric value such as "id":"abc"; the catch then stops parsing, so fields read
	 * before it are updated and later ones keep their old values.
	 */
	public void stringToBean(String str) {
		if (TextUtils.isEmpty(str)) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(str);
			id = jsonObj.has("id") ? jsonObj.getInt("id") : 0;
			key = jsonObj.has("key") ? jsonObj.getString("key") : "";
			keyName = jsonObj.has("keyName") ? jsonObj.getString("keyName") : "";
			title = jsonObj.has("title") ? jsonObj.getString("title") : "";
			pkg = jsonObj.has("pkg") ? jsonObj.getString("pkg") : "";
			iconUrl = jsonObj.has("iconUrl") ? jsonObj.getString("iconUrl") : "";
			actionUrl = jsonObj.has("actionUrl") ? jsonObj.getString("actionUrl") : "";
			banner = jsonObj.has("banner") ? jsonObj.getString("banner") : "";
			size = jsonObj.has("size") ? jsonObj.getString("size") : "";
			downCount = jsonObj.has("downCount") ? jsonObj.getString("downCount") : "";
			desc = jsonObj.has("desc") ? jsonObj.getString("desc") : "";
			details = jsonObj.has("details") ? jsonObj.getString("details") : "";
			images = jsonObj.has("images") ? jsonObj.getString("images") : "";
			vername = jsonObj.has("vername") ? jsonObj.getString("vername") : "";
			vercode = jsonObj.has("vercode") ? jsonObj.getString("vercode") : "";
			returnType = jsonObj.has("returnType") ? jsonObj.getString("returnType") : "";
			npath = jsonObj.has("npath") ? jsonObj.getString("npath") : "";
			page = jsonObj.has("page") ? jsonObj.getInt("page") : 1;
			requireUserid = jsonObj.has("requireUserid") ? jsonObj.getInt("requireUserid") : 0;
			page = jsonObj.has("page") ? jsonObj.getInt("page") : 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
