/*
 * Holds one game entry with its text fields, version and an images string, and fills it from a
 * server JSON object or from its own saved JSON string. parserTheJsonResult reads a JSON object in
 * which images is an array; beanToString and stringToBean round-trip the bean, with images kept as
 * a single comma-joined string. calculateDownCount is a separate helper that formats a
 * download-count string and never touches the fields.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesBean {

	public int id;
	public String key = "";
	public String title = "";
	public String pkg = "";
	public String icon = "";
	public String actionUrl = "";
	public String banner = "";
	public String size = "";
	public String desc = "";
	public String details = "";
	public String images = "";
	public String vername = "";
	public int vercode = 0;
	
	/**
	 * Each missing key resets its field to 0 or the empty string, so a partial object clears
	 * earlier values; a null object leaves all fields as they were.
	 */
	public void parserTheJsonResult(Context ctx, JSONObject mJson) {
		try {
			if (mJson != null) {
				id = mJson.has("id") ? mJson.getInt("id") : 0;
				key = mJson.has("key") ? mJson.getString("key") : "";
				title = mJson.has("title") ? mJson.getString("title") : "";
				pkg = mJson.has("pkg") ? mJson.getString("pkg") : "";
				icon = mJson.has("icon") ? mJson.getString("icon") : "";
				actionUrl = mJson.has("actionUrl") ? mJson.getString("actionUrl") : "";
				banner = mJson.has("banner") ? mJson.getString("banner") : "";
				size = mJson.has("size") ? mJson.getString("size") : "";
				desc = mJson.has("desc") ? mJson.getString("desc") : "";
				details = mJson.has("details") ? mJson.getString("details") : "";
				// The images array is flattened into one comma-separated string, e.g.
				// ["a.png","b.png"] becomes "a.png,b.png".
				if(mJson.has("images")){
					JSONArray jsonArray = mJson.getJSONArray("images");
					StringBuffer images=new StringBuffer();
					for(int i=0,len=jsonArray.length();i<len;i++){
						if(i>0){
							images.append(",");
						}
						images.append(jsonArray.getString(i));
					}
					this.images = images.toString();
				} else {
					this.images = "";
				}
				vername = mJson.has("vername") ? mJson.getString("vername") : "";
				// vercode is read with getString and then parsed, so a value that is not a whole
				// number throws here and vercode keeps its previous value.
				vercode = mJson.has("vercode") ? Integer.parseInt(mJson.getString("vercode")) : 0;
				
			}
		} catch (Exception e) {
			// malformed input keeps the values parsed so far
		}
	}

	/**
	 * images is written as the joined string, not as an array, so this output matches stringToBean
	 * and not parserTheJsonResult.
	 */
	public String beanToString() {
		JSONObject mJsons = new JSONObject();
		try {
			mJsons.put("id", id);
			mJsons.put("key", key);
			mJsons.put("title", title);
			mJsons.put("pkg", pkg);
			mJsons.put("icon", icon);
			mJsons.put("actionUrl", actionUrl);
			mJsons.put("banner", banner);
			mJsons.put("size", size);

			mJsons.put("desc", desc);
			mJsons.put("details", details);
			mJsons.put("images", images);
			mJsons.put("vername", vername);
			mJsons.put("vercode", vercode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsons.toString();
	}

	/**
	 * A null or empty string changes nothing; if parsing fails partway, the fields set before the
	 * failing key keep their new values.
	 */
	public void stringToBean(String str) {
		JSONObject mJson = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				mJson = new JSONObject(str);
				id = mJson.has("id") ? mJson.getInt("id") : 0;
				key = mJson.has("key") ? mJson.getString("key") : "";
				title = mJson.has("title") ? mJson.getString("title") : "";
				pkg = mJson.has("pkg") ? mJson.getString("pkg") : "";
				icon = mJson.has("icon") ? mJson.getString("icon") : "";
				actionUrl = mJson.has("actionUrl") ? mJson.getString("actionUrl") : "";
				banner = mJson.has("banner") ? mJson.getString("banner") : "";
				size = mJson.has("size") ? mJson.getString("size") : "";
				desc = mJson.has("desc") ? mJson.getString("desc") : "";
				details = mJson.has("details") ? mJson.getString("details") : "";
				images = mJson.has("images") ? mJson.getString("images") : "";
				vername = mJson.has("vername") ? mJson.getString("vername") : "";
				vercode = mJson.has("vercode") ? mJson.getInt("vercode") : 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty input gives "0", and a non-numeric input is returned unchanged. Otherwise the count
	 * is divided by 10000, and the quotient plus 万 is returned only when that quotient exceeds 1:
	 * "35000" gives "3万", but "15000" stays "15000".
	 */
	public String calculateDownCount(String downCount) {
		if (TextUtils.isEmpty(downCount)) {
			downCount = "0";
		} else {
			int dc = 0;
			try {
				dc = Integer.parseInt(downCount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return downCount;
			}
			int wow = dc / 10000;
			if (wow > 1) {
				downCount = wow + "万";
			}
		}
		return downCount;
	}
}
