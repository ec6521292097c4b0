/*
 * Holds a task or meeting's contacts, place, SMS flag, end date and time, all-day flag and color,
 * and packs them into one JSON data string and back. beanDataToString nests the place and the end
 * date as objects built by beantoPlaceJsonString and beantoNDateJsonString, and stirngToBeanData
 * reads them back through jsonStringToPlace and jsonStringToNDate. When no end date is stored, the
 * inherited start fields are copied, so they must be set before parsing. getEndTime instead
 * derives the end fields from the start fields.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableTaskAndMeetingBean extends EcalendarTableDataBean {
	public JSONArray contacts = new JSONArray();

	public double x = 0, y = 0;
	public String address = "";
	public String mapPicPath = "";

	public boolean isSmsNotice = false;
	public boolean isAllDayTask = false;

	public int eyear = 0;
	public int emonth = 0;
	public int edate = 0;
	public int ehour = 0;
	public int eminute = 0;

	public String color = "";

	public EcalendarTableTaskAndMeetingBean() {
		super();
		lineType = 3;
	}

	public String beanDataToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("peoples", contacts);
			json.put("place", beantoPlaceJsonString());
			json.put("isSmsNotice", isSmsNotice);
			json.put("nDate", beantoNDateJsonString());
			json.put("isAllDayTask", isAllDayTask);
			json.put("color", color);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json + "";
	}

	public JSONObject beantoNDateJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("year", eyear);
			json.put("month", emonth);
			json.put("date", edate);
			json.put("hour", ehour);
			json.put("minute", eminute);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject beantoPlaceJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("x", x);
			json.put("y", y);
			json.put("address", address);
			json.put("mapPicPath", mapPicPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void clearPlace() {
		x = 0;
		y = 0;
		address = "";
		mapPicPath = "";
	}

	/**
	 * Returns null for null or empty input. A parse error is only logged, so a partly filled this
	 * is still returned.
	 */
	public EcalendarTableTaskAndMeetingBean stirngToBeanData(String data) {
		if (data != null && !data.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				contacts = json.has("peoples") ? json.getJSONArray("peoples") : new JSONArray();
				jsonStringToPlace(json.has("place") ? json.getString("place") : "");
				// A missing nDate passes null, which makes jsonStringToNDate copy the start
				// fields.
				jsonStringToNDate(json.has("nDate") ? json.getJSONObject("nDate") : null);
				isAllDayTask = json.has("isAllDayTask") ? json.getBoolean("isAllDayTask") : false;
				isSmsNotice = json.has("isSmsNotice") ? json.getBoolean("isSmsNotice") : false;
				color = json.has("color") ? json.getString("color") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			return null;
		}
		return this;
	}

	public void jsonStringToNDate(JSONObject json) {
		if (json != null && !"".equals(json.toString())) {
			try {
				// All five keys are required; a missing key stops reading at that point and leaves
				// the later end fields unchanged.
				eyear = json.getInt("year");
				emonth = json.getInt("month");
				edate = json.getInt("date");
				ehour = json.getInt("hour");
				eminute = json.getInt("minute");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// without an end date the start date is used
			eyear = syear;
			emonth = smonth;
			edate = sdate;
			ehour = shour;
			eminute = sminute;
		}
	}

	public void jsonStringToPlace(String data) {
		if (data != null && !data.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				if (json.has("x")) {
					// An empty coordinate becomes 0. A non-numeric coordinate is caught, and the
					// rest of the place fields are then left unread.
					String tmp = json.getString("x");
					if (!TextUtils.isEmpty(tmp)) {
						x = Double.parseDouble(tmp);
					} else {
						x = 0;
					}
				}
				if (json.has("y")) {
					String tmp = json.getString("y");
					if (!TextUtils.isEmpty(tmp)) {
						y = Double.parseDouble(tmp);
					} else {
						y = 0;
					}
				}
				address = json.has("address") ? json.getString("address") : "";
				mapPicPath = json.has("mapPicPath") ? json.getString("mapPicPath") : "";
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	// end time defaults to 60 minutes after the start time
	public void getEndTime() {
		// getInstance starts from the current moment, so seconds and milliseconds come from now;
		// only fields down to the minute are read back.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, syear);
		// Calendar months are 0-based, so 1 is subtracted here and added back when reading.
		c.set(Calendar.MONTH, smonth - 1);
		c.set(Calendar.DAY_OF_MONTH, sdate);
		c.set(Calendar.HOUR_OF_DAY, shour);
		c.set(Calendar.MINUTE, sminute);
		// add carries into the larger fields; for example, 23:30 on the last day of a month
		// becomes 00:30 on the first day of the next month.
		c.add(Calendar.MINUTE, 60);

		eyear = c.get(Calendar.YEAR);
		emonth = c.get(Calendar.MONTH) + 1;
		edate = c.get(Calendar.DAY_OF_MONTH);
		ehour = c.get(Calendar.HOUR_OF_DAY);
		eminute = c.get(Calendar.MINUTE);
	}
}
