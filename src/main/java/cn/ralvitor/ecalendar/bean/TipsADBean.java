/*
 * Carries one tip ad as text fields, a click count and start and end times, and converts them to
 * and from a flat JSON object with the same key names. TipsADListBean stores a list of these as
 * JSON strings.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsADBean {
	public String title = "";
	public String image = "";
	public String des = "";
	public String clickUrl = "";
	public String target = "";
	public int clickNum = 0;
	public long startTime = 0;
	public long endTime = 0;
	public String beanToString(){
		JSONObject ja = new JSONObject();
		try {
			ja.put("title", title);
			ja.put("image", image);
			ja.put("des", des);
			ja.put("clickUrl", clickUrl);
			ja.put("target", target);
			ja.put("clickNum", clickNum);
			ja.put("startTime", startTime);
			ja.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}
	
	/**
	 * Every path returns this, so callers cannot tell empty or broken input from success; empty
	 * input changes nothing.
	 */
	public TipsADBean stringToBean(String json){
		if (json != null && !json.equals("")) {
			JSONObject jo;
			try {
				jo = new JSONObject(json);
				title=jo.getString("title");
				image=jo.getString("image");
				des=jo.getString("des");
				clickUrl=jo.getString("clickUrl");
				target=jo.getString("target");
				// getInt and getLong throw on a value that is not numeric, which stops the reads
				// that follow.
				clickNum=jo.getInt("clickNum");
				startTime=jo.getLong("startTime");
				endTime=jo.getLong("endTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
		return this;
	}
}
