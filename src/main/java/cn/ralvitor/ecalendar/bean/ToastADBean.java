/*
 * Carries a single toast ad with the same title, image, des, clickUrl, target and clickNum JSON
 * keys as TipsADBean. It also has a settable cache key and a result code, both kept outside the
 * JSON form.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastADBean{
	/**
	 * Starts empty until setCacheKey is called; the JSON methods neither write nor read it.
	 */
	private String cacheKey="";
	public String resultCode = "1004";
	public String title = "";
	public String image = "";
	public String des = "";
	public String clickUrl = "";
	public String target = "";
	public int clickNum = 0;
	
	public String beanToString(){
		JSONObject ja = new JSONObject();
		try {
			ja.put("title", title);
			ja.put("image", image);
			ja.put("des", des);
			ja.put("clickUrl", clickUrl);
			ja.put("target", target);
			ja.put("clickNum", clickNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}
	
	/**
	 * Returns this on every path; null or empty input changes nothing, and a missing key stops
	 * reading at that key.
	 */
	public ToastADBean stringToBean(String json){
		if (json != null && !json.equals("")) {
			JSONObject jo;
			try {
				jo = new JSONObject(json);
				title=jo.getString("title");
				image=jo.getString("image");
				des=jo.getString("des");
				clickUrl=jo.getString("clickUrl");
				target=jo.getString("target");
				clickNum=jo.getInt("clickNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
		return this;
	}
	
	public String getCacheKey(){
    	return cacheKey;
    }
	
	public void setCacheKey(String key){
		cacheKey=key;
	}

}
