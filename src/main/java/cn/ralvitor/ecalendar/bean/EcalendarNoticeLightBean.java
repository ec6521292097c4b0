/*
 * Adds notice-list display fields to EcalendarTableDataBean: category name and icon, next reminder
 * date, interval days, an end date and several flags. stringToBean and beanToString add catName,
 * catIcon, the next* fields and jiangeDays on top of the parent's JSON. The end date and the flags
 * are not written. getOtherInfoFromData reads the all-day flag and the "nDate" end date from a
 * data string, and getIntervalHourMin splits the first "times" value in data into hours and
 * minutes.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.R;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarNoticeLightBean extends EcalendarTableDataBean  {
	public String catName = "";
	public int catIcon = R.drawable.icon;
	public int nextYear; // 下次提醒的年月日
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public int jiangeDays = 0;
	public int edate;	
	public int emonth;	
	public int eyear;
	public int ehour;
	public int eminute;
	
	public String nextString = "";	
	public boolean isMark2Tomorrow = false; // 标记为明天
	public boolean isNextLeapMonth = false; // 下次提醒是否为闰月
	public boolean isPast = false; // 日程在当前时间之前
	public boolean isAlldayTask = false;
	public EcalendarNoticeLightBean() {

	}
	public void jsonStringToNDate(JSONObject nDateJsonObject){
		// With no nDate object, the end date and time are copied from the start fields syear
		// through sminute.
		if(nDateJsonObject == null || "".equals(nDateJsonObject.toString())){
			 eyear = syear;
			 emonth= smonth;	
			 edate = sdate;
			 ehour = shour;
			 eminute = sminute;
		}else{
			try {

				// Keys are read in order. If one is missing, the fields before it are already set
				// and the later ones keep their old values.
				eyear = nDateJsonObject.getInt("year");
				emonth = nDateJsonObject.getInt("month");
				edate = nDateJsonObject.getInt("date");
				ehour = nDateJsonObject.getInt("hour");
				eminute= nDateJsonObject.getInt("minute");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public String beanToString() {
		JSONObject job = null;
		try {
			// The parent's output must be a JSON object string; otherwise the exception is caught
			// and "" is returned.
			job = new JSONObject(super.beanToString());
			job.put("catName", catName);
			job.put("catIcon", catIcon);
			job.put("nextYear", nextYear);
			job.put("nextMonth", nextMonth);
			job.put("nextDate", nextDate);
			job.put("nextHour", nextHour);
			job.put("nextMinute", nextMinute);
			job.put("jiangeDays", jiangeDays);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return  (job==null) ? "" : job.toString();
	}
	public void getOtherInfoFromData(String dataStr){
		if(dataStr!=null&&!dataStr.equals("")) {
			try {
				JSONObject json = new JSONObject(dataStr);
				isAlldayTask = json.has("isAllDayTask") ? json.getBoolean("isAllDayTask") : false;
				
				// A missing "nDate" passes null, which makes the end date copy the start date.
				JSONObject nDate = json.has("nDate") ? json.getJSONObject("nDate") : null;
				jsonStringToNDate(nDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	@Override
	public void stringToBean(String jsonStr) {
		if(jsonStr!=null&&!jsonStr.equals("")) { 
			// The parent parses its own fields first. Then each key missing here resets its field
			// to a default: "" for catName, R.drawable.icon for catIcon and 0 for the rest.
			super.stringToBean(jsonStr);
			try {
				JSONObject job = new JSONObject(jsonStr);
				catName = job.has("catName") ? job.getString("catName") : "";
				catIcon = job.has("catIcon") ? job.getInt("catIcon") : R.drawable.icon;
				nextYear = job.has("nextYear") ? job.getInt("nextYear") : 0;
		        nextMonth = job.has("nextMonth") ? job.getInt("nextMonth") : 0;
		        nextDate = job.has("nextDate") ? job.getInt("nextDate") : 0;
		        nextHour = job.has("nextHour") ? job.getInt("nextHour") : 0;
		        nextMinute = job.has("nextMinute") ? job.getInt("nextMinute") : 0;
		        jiangeDays = job.has("jiangeDays") ? job.getInt("jiangeDays") : 0;
		       
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	public int[] getIntervalHourMin(){
		int hour,min;
		try {
			// The first comma-separated value of "times" is taken as a count of minutes. For
			// example "90,30" gives {1, 30}. Null is returned when data is not JSON or has no
			// "times" key.
			JSONObject jsonObject = new JSONObject(data);
			String timesStr = jsonObject.getString("times");
			String[] split = timesStr.split(",");
			if(0<split.length){
				int times = Integer.parseInt(split[0]);
				hour = times/60;
				min = times%60;
			}else{
				hour = min = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return new int[]{hour,min};
	}

}
