/*
 * Holds one named index entry with its value and detail text and converts it to and from JSON.
 * WeathersBean stores each entry's JSON text in its "zhishus" array.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhishuBean {
	public String name = "";
	public String value = "";
	public String detail = "";
	
	public ZhishuBean(){}
	
	public String beanToString(){
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("value", value);
			json.put("detail", detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A null or empty input leaves the fields unchanged. All three keys are required.
	 */
	public void stringToBean(String result){
		if(result != null && !result.equals("")){
			try {
				JSONObject json = new JSONObject(result);
				name = json.getString("name");
				value = json.getString("value");
				detail = json.getString("detail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
