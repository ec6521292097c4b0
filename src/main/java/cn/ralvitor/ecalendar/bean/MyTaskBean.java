/*
 * Pairs a task with its solar and lunar day, weekday and lunar display strings. beanToString and
 * stringToBean round-trip those fields through a flat JSON string; the task field is never
 * included.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储年月日和农历年月日的bean
 */
public class MyTaskBean {
	public EcalendarTaskBean task;
	public int normalYear = 0;
	public int normalMonth = 0;
	public int normalDate = 0;
	public int chinaYear = 0;
	public int chinaMonth = 0;
	public int chinaDate = 0;
	public String chinaYear_str = "";
	public String chinaMonth_str = "";
	public String chinaDate_str = "";
	public int week = 0;
	public boolean isLeapMonth = false;
	/**
	 * Starts true for a new bean; stringToBean overwrites it from the isFirstTaskOneDay key.
	 */
	public boolean isFirstTaskOneDay = true;
	public MyTaskBean() {}
	
	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("normalYear", normalYear);
			json.put("normalMonth", normalMonth);
			json.put("normalDate", normalDate);
			json.put("week", week);
			json.put("chinaYear", chinaYear);
			json.put("chinaMonth", chinaMonth);
			json.put("chinaDate", chinaDate);
			json.put("chinaYear_str", chinaYear_str);
			json.put("chinaMonth_str", chinaMonth_str);
			json.put("chinaDate_str", chinaDate_str);
			json.put("isLeapMonth", isLeapMonth);
			json.put("isFirstTaskOneDay", isFirstTaskOneDay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void stringToBean(String jsonString) {
		// Null or empty input keeps the current values.
		if (jsonString == null || (jsonString != null && jsonString.equals("")))
			return;
		try {
	        JSONObject json = new JSONObject(jsonString);
			// Keys are read in order, so a missing or mistyped key throws after the earlier fields
			// are set and leaves the later ones unchanged.
			normalYear = json.getInt("normalYear");
			normalMonth = json.getInt("normalMonth");
			normalDate = json.getInt("normalDate");
			week = json.getInt("week");
			
			chinaYear = json.getInt("chinaYear");
			chinaMonth = json.getInt("chinaMonth");
			chinaDate = json.getInt("chinaDate");
			chinaYear_str = json.getString("chinaYear_str");
			chinaMonth_str = json.getString("chinaMonth_str");
			chinaDate_str = json.getString("chinaDate_str");
			isLeapMonth = json.getBoolean("isLeapMonth");
			 isFirstTaskOneDay = json.getBoolean("isFirstTaskOneDay");
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
}
