/*
 * Holds one weather alarm for a city and converts it to and from a flat JSON object with one
 * string per field. WeathersBean stores the toJsonString output under its "alarm" key and later
 * passes it back to toAlarmBean. bmp is not part of the JSON.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAlarmBean {
	public String cityKey = "";
	public String cityName = "";
	public String alarmType = "";
	public String alarmDegree = "";
	public String alarmText = "";
	public String detail = "";
	public String standard = "";
	public String suggest = "";
	public String imgUrl = "";
	public String time = "";
	public Bitmap bmp = null;

	public void toAlarmBean(String str) {
		// A null or empty input leaves every field unchanged.
		if (str != null && !"".equals(str)) {
			try {
				JSONObject json = new JSONObject(str);
				// getString throws on the first missing key. Fields read before it keep their new
				// values, and the remaining fields keep their old ones.
				cityKey = json.getString("cityKey");
				cityName = json.getString("cityName");
				alarmType = json.getString("alarmType");
				alarmDegree = json.getString("alarmDegree");
				alarmText = json.getString("alarmText");
				detail = json.getString("detail");
				standard = json.getString("standard");
				suggest = json.getString("suggest");
				imgUrl = json.getString("imgUrl");
				time = json.getString("time");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String toJsonString(){
		JSONObject json = new JSONObject();
		try {
			json.put("cityKey", cityKey);
			json.put("cityName", cityName);
			json.put("alarmType", alarmType);
			json.put("alarmDegree", alarmDegree);
			json.put("alarmText", alarmText);
			json.put("detail", detail);
			json.put("standard", standard);
			json.put("suggest", suggest);
			json.put("imgUrl", imgUrl);
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.log("alarm str::"+json.toString());
		return json.toString();
	}
}
