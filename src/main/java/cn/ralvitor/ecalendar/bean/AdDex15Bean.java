/*
 * Holds one entry (id, title, URLs and red-dot reminder state) and converts it to and from JSON.
 * beanToString writes three fields under different keys: dexid as "patid", key as "imageUrl" and
 * actionUrl as "clickUrl". stringToBean first lets JsonUtils build a new bean from keys that match
 * field names, then reads those three renamed keys again from the same string, so text written by
 * beanToString restores them too.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.common.JsonUtils;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDex15Bean {
	public int id = -1;
	public String dexid = "";
	public String key = "";
	public String actionUrl = "";
	public String desc = "";
	public String title = "";
	public String iconUrl = "";
	public String actionType = "";
	public String npath = "";
	public String returnType = "";
	public int requireUserid = 0;
	public long redRemindTime = 0;
	public boolean isShowRedPoint = false;
	public int beanType = 0;
	public int inbox = 0;

	public AdDex15Bean() {
		super();
	}

	public String beanToString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", id);
			jsonObj.put("patid", dexid);
			jsonObj.put("imageUrl", key);
			jsonObj.put("desc", desc);
			jsonObj.put("clickUrl", actionUrl);
			jsonObj.put("title", title);
			jsonObj.put("iconUrl", iconUrl);
			jsonObj.put("actionType", actionType);
			jsonObj.put("npath", npath);
			jsonObj.put("returnType", returnType);
			jsonObj.put("requireUserid", requireUserid);
			jsonObj.put("redRemindTime", redRemindTime);
			jsonObj.put("isShowRedPoint", isShowRedPoint);
			jsonObj.put("beanType", beanType);
			jsonObj.put("inbox", inbox);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * Returns a new bean and leaves this one unchanged, or returns null when JsonUtils yields
	 * null.
	 */
	public AdDex15Bean stringToBean(String str) {
		AdDex15Bean bean = JsonUtils.fromJson(str, new TypeToken<AdDex15Bean>() {
		}.getType());
		if (bean != null) {
			try {
				JSONObject jsonObj = new JSONObject(str);
				// optString falls back to the value already in the bean, so a missing renamed key
				// keeps what JsonUtils set or the field default.
				bean.dexid = jsonObj.optString("patid", bean.dexid);
				bean.key = jsonObj.optString("imageUrl", bean.key);
				bean.actionUrl = jsonObj.optString("clickUrl", bean.actionUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

}
