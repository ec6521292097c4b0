/*
 * Holds one downloadable app entry as string fields plus an optional icon Bitmap, and converts the
 * string fields to and from a flat JSON object whose keys match the field names. The Bitmap is not
 * serialized, so it has to be loaded again after a round trip.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftBean {
	public String title = "";
	public String pkg = "";
	public String vercode = "";
	public String size = "";
	public String desc = "";
	public String details = "";
	public String icon_url = "";
	public String download_url = "";
	public Bitmap iconBmp = null;
	public String type = "";
	public String id = "";

	/**
	 * Writes the ten string fields; a JSONException is only printed, so the result may lack keys.
	 */
	public String beanToString() {
		JSONObject ja = new JSONObject();
		try {
			ja.put("title", title);
			ja.put("pkg", pkg);
			ja.put("vercode", vercode);
			ja.put("size", size);
			ja.put("desc", desc);
			ja.put("details", details);
			ja.put("icon_url", icon_url);
			ja.put("download_url", download_url);
			ja.put("type", type);
			ja.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}

	public void stringToBean(String json) {
		// Null or empty input leaves every field untouched.
		if (json != null && !json.equals("")) {
			JSONObject jo;
			try {
				jo = new JSONObject(json);
				// getString throws on the first missing key, so fields read before it take new
				// values and the rest keep old ones; with no "desc" key, only title through size
				// are updated.
				title = jo.getString("title");
				pkg = jo.getString("pkg");
				vercode = jo.getString("vercode");
				size = jo.getString("size");
				desc = jo.getString("desc");
				details = jo.getString("details");
				icon_url = jo.getString("icon_url");
				download_url = jo.getString("download_url");
				type = jo.getString("type");
				id = jo.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
