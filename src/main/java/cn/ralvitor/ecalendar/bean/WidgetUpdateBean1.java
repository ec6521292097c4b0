/*
 * Gathers the values for a widget update: dates and years, weather text with an image id and
 * update time, a tixing string, and parts of the current time. beanToString writes all eighteen
 * fields to a flat JSON object keyed by field name, and stringToBean reads them back. Both methods
 * must change together when a field is added.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUpdateBean1 {

	public int today_year = 0;
	public int today_year_nongli = 0;
	public String today_gongli = "";
	public String today_nongli = "";

	public String weather_city = "";
	public String weather_temp_high = "";
	public String weather_temp_low = "";
	public String weather_type = "";
	public String weather_nowtemp = "";
	public long weather_updatetime = 0;
	public int weatherImageId = 0;

	public String tixing = "";

	public String nowTime = "";
	public int nowTime_Hour = 0;
	public int nowTime_minute = 0;
	public String shichen = "";
	public String xingqi = "";
	public String m = "";

	/**
	 * Key order in the output does not matter, because stringToBean looks keys up by name.
	 */
	public String beanToString() {
		JSONObject ja = new JSONObject();
		try {
			ja.put("today_year", today_year);
			ja.put("today_year_nongli", today_year_nongli);
			ja.put("today_gongli", today_gongli);
			ja.put("today_nongli", today_nongli);
			ja.put("weather_city", weather_city);
			ja.put("weather_temp_high", weather_temp_high);
			ja.put("weather_temp_low", weather_temp_low);
			ja.put("weather_type", weather_type);
			ja.put("weatherImageId", weatherImageId);
			ja.put("tixing", tixing);
			ja.put("nowTime", nowTime);
			ja.put("nowTime_Hour", nowTime_Hour);
			ja.put("nowTime_minute", nowTime_minute);
			ja.put("shichen", shichen);
			ja.put("weather_updatetime", weather_updatetime);
			ja.put("xingqi", xingqi);
			ja.put("weather_nowtemp", weather_nowtemp);
			ja.put("m", m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}

	public void stringToBean(String json) {
		// Null or empty input leaves every field unchanged.
		if (json != null && !json.equals("")) {
			JSONObject jo;
			try {
				jo = new JSONObject(json);
				// Reading stops at the first missing or non-numeric key. Without "tixing", for
				// example, the nine fields read before it are updated, while tixing and every
				// field read after it keep their old values.
				today_year = jo.getInt("today_year");
				today_year_nongli = jo.getInt("today_year_nongli");
				today_gongli = jo.getString("today_gongli");
				today_nongli = jo.getString("today_nongli");

				weather_city = jo.getString("weather_city");
				weather_temp_high = jo.getString("weather_temp_high");
				weather_temp_low = jo.getString("weather_temp_low");
				weather_type = jo.getString("weather_type");
				weatherImageId = jo.getInt("weatherImageId");

				tixing = jo.getString("tixing");
				nowTime = jo.getString("nowTime");
				nowTime_Hour = jo.getInt("nowTime_Hour");
				nowTime_minute = jo.getInt("nowTime_minute");
				shichen = jo.getString("shichen");

				// Read with getLong to match the long field.
				weather_updatetime = jo.getLong("weather_updatetime");
				xingqi = jo.getString("xingqi");
				weather_nowtemp = jo.getString("weather_nowtemp");
				m = jo.getString("m");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
