/*
 * Holds air quality readings for a city as strings and converts them to and from a flat JSON
 * object. WeathersBean writes the toJsonString output under "environment" and rebuilds the bean
 * from that text.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherEnvironmentBean {
	public String aqi = "";
	public String pm25 = "";
	public String suggest = "";
	public String MajorPollutants = "";
	public String o3 = "";
	public String pm10 = "";
	public String so2 = "";
	public String no2 = "";
	public String time = "";
	
	public WeatherEnvironmentBean(){}
    public String toJsonString(){
    	JSONObject json = new JSONObject();
    	try {
			json.put("aqi", aqi);
			json.put("pm25", pm25);
			json.put("suggest", suggest);
			json.put("MajorPollutants", MajorPollutants);
			json.put("o3", o3);
			json.put("pm10", pm10);
			json.put("so2", so2);
			json.put("no2", no2);
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	AppUtils.log("environment str::"+json.toString());
    	return json.toString();
    }
	
    /**
     * An empty str fails to parse; the error is printed and all fields stay unchanged. Each key is
     * required, and reading stops at the first missing one, leaving the later fields as they were.
     */
    public void toWeatherEnvironmentBean(String str){
    	try {
			JSONObject json = new JSONObject(str);
			aqi = json.getString("aqi");
			pm25 = json.getString("pm25");
			suggest = json.getString("suggest");
			MajorPollutants = json.getString("MajorPollutants");
			o3 = json.getString("o3");
			pm10 = json.getString("pm10");
			so2 = json.getString("so2");
			no2 = json.getString("no2");
			time = json.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
