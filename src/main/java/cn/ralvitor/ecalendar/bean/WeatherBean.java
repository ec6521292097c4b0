/*
 * Holds the forecast for one day, split into day and night values, and converts it to and from
 * JSON. WeathersBean keeps a list of these and stores each one's JSON text as a string element of
 * its "weathers" array.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherBean {
	public String date = "";
	public String high = "";
	public String low = "";
	public String daytype = "";
	public String dayfx = "";
	public String dayfl = "";
	public int dayicon = 0;
	public String nighttype = "";
	public String nightfx = "";
	public String nightfl = "";
	public int nighticon = 0;
    public boolean yesterday = false;
	
	public WeatherBean(){
	}
	
	/**
	 * dayicon and nighticon are not written, so a bean rebuilt from this string keeps their
	 * initial value of 0.
	 */
	public String beanToString(){
		JSONObject json = new JSONObject();
		try {
			json.put("date", date);
			json.put("high", high);
			json.put("low", low);
			json.put("daytype", daytype);
			json.put("dayfx", dayfx);
			json.put("dayfl", dayfl);
			json.put("nighttype", nighttype);
			json.put("nightfx", nightfx);
			json.put("nightfl", nightfl);
			json.put("yesterday", yesterday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void stringToBean(String result){
		if(result != null && !result.equals("")){
			try {
				JSONObject json = new JSONObject(result);
				date = json.getString("date");
				high = json.getString("high");
				low = json.getString("low");
				daytype = json.getString("daytype");
				dayfx = json.getString("dayfx");
				dayfl = json.getString("dayfl");
				nighttype = json.getString("nighttype");
				nightfx = json.getString("nightfx");
				nightfl = json.getString("nightfl");
				// yesterday is optional and stays false when absent. Every other key is required,
				// and a missing one stops parsing at that point.
				if (json.has("yesterday")) {
					yesterday = json.getBoolean("yesterday");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
