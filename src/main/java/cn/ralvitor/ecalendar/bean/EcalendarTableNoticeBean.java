/*
 * Extends the shared record bean with a reminder entry's next occurrence, category label and icon,
 * color, place and display flags. The copy constructor takes the base fields from another bean,
 * and the fields added here are filled afterwards. beanToString and stringToBean layer the extra
 * keys onto the parent's JSON. Color, the all-day flag and place come from a separate data string
 * through getOtherInfoFromData, which passes the nested place string on to jsonStringToPlace.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableNoticeBean extends EcalendarTableDataBean {
	public int nextYear;
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public String catName = "";
	public int catIcon = R.drawable.notice_cat_icon_normal;
	public boolean isNextLeapMonth = false;
	public int jiangeDays = 0;
	public String nextString = "";

	public String color = "";

	public double x = 0, y = 0;
	public String address = "";
	public String mapPicPath = "";
	public int colorIntValue = R.color.ncolor1;

	public boolean isSysCalendar = false;
	public boolean isAlldayTask = false;
	public boolean isOneDayFirstEvent = false;
	
	public String fromAccountType = "";
	public String nongliDataInfo = "";
	public boolean isMark2Tomorrow=false;
	/**
	 * Copies the listed base fields one by one; fields declared in this class keep their defaults.
	 */
	public EcalendarTableNoticeBean(EcalendarTableDataBean bean) {
		super();

		id = bean.id;
		sid = bean.sid;
		flag = bean.flag;
		isSyn = bean.isSyn;
		tx = bean.tx;
		lineType = bean.lineType;
		title= bean.title;
		note = bean.note;
		catId = bean.catId;
		isRing = bean.isRing;
		ring = bean.ring;
		isNormal = bean.isNormal;
		syear = bean.syear;
		smonth = bean.smonth;
		sdate = bean.sdate;
		shour = bean.shour;
		sminute= bean.sminute;
		nyear= bean.nyear;
		nmonth= bean.nmonth;
		ndate= bean.ndate;
		nhour= bean.nhour;
		nminute= bean.nminute;
		advance= bean.advance;
		cycle= bean.cycle;
		cycleWeek= bean.cycleWeek;
		data= bean.data;
		otherData= bean.otherData;
		time= bean.time;
		sub_catId = bean.sub_catId;
	}

	public EcalendarTableNoticeBean() {
		super();
	}

	@Override
	public String beanToString() {
		JSONObject json = null;
		try {
			// Starts from the parent's JSON so both sets of keys end up in one object. If the
			// parent string cannot be parsed, an empty string is returned.
			json = new JSONObject(super.beanToString());
			json.put("catName", catName);
			json.put("catIcon", catIcon);
			
			json.put("nextYear", nextYear);
			json.put("nextMonth", nextMonth);
			json.put("nextDate", nextDate);
			json.put("nextHour", nextHour);
			json.put("nextMinute", nextMinute);
			
			json.put("jiangeDays", jiangeDays);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json == null ? "" : json.toString();
	}
	
	public String getNextYearAndMonth(){
		String curNextdate = "";
		// isNormal 1 gives year, month and day joined by dashes, with month and day passed through
		// AppUtils.formatTwoDigits.
		if(isNormal == 1)
		{
			curNextdate = nextYear + "-" + AppUtils.formatTwoDigits(nextMonth) +"-"+ AppUtils.formatTwoDigits(nextDate);
		}
		else if(smonth != 0 && sdate != 0)
		{
			// The lunar tables are indexed with 1-based values, so month 1 and day 1 read index 0
			// and nextMonth and nextDate must be at least 1. If neither branch applies, the result
			// is an empty string.
			curNextdate = nextYear + ApplicationManager.appContext.getResources().getString(R.string.year_need)
					+ (isNextLeapMonth ? ApplicationManager.appContext.getResources().getString(R.string.nongli_run) : "") + CnNongLiManager.lunarMonth[nextMonth-1]
					+ CnNongLiManager.lunarDate[nextDate-1];
		}
		return curNextdate;
	}

	public void getColor(String data) {
		JSONObject json = null;
		if (data != null && !data.equals("")) {
			try {
				json = new JSONObject(data);
				// A missing key falls back to a fixed default color. Null or empty input leaves
				// color unchanged.
				color = json.has("color") ? json.getString("color") : "#ffb31a";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void jsonStringToPlace(String data) {
		if (data != null && !data.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				if(json.has("x"))
				{
					// Coordinates are read as strings, so an empty value becomes 0. A non-numeric
					// value throws NumberFormatException, which is caught; the remaining
					// coordinate, address and mapPicPath then keep their old values.
					String tmp = json.getString("x");
					if(!TextUtils.isEmpty(tmp)){
						x = Double.parseDouble(tmp);
					}else{
						x=0;
					}
				}
				if(json.has("y"))
				{
					String tmp = json.getString("y");
					if(!TextUtils.isEmpty(tmp)){
						y = Double.parseDouble(tmp);
					}else{
						y=0;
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
	
	@Override
	public void stringToBean(String data) {
		// The condition amounts to a non-null, non-empty check. The parent parses the same string
		// first, then the extra keys fall back to 0, an empty string or the normal icon when they
		// are absent.
		if (data != null && (data == null || !data.equals(""))) {
			super.stringToBean(data);
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				catName = json.has("catName") ? json.getString("catName") : "";
				catIcon = json.has("catIcon") ? json.getInt("catIcon") : R.drawable.notice_cat_icon_normal;
				nextYear = json.has("nextYear") ? json.getInt("nextYear") : 0;
				nextMonth = json.has("nextMonth") ? json.getInt("nextMonth") : 0;
				
				nextDate = json.has("nextDate") ? json.getInt("nextDate") : 0;
				nextHour = json.has("nextHour") ? json.getInt("nextHour") : 0;
				nextMinute = json.has("nextMinute") ? json.getInt("nextMinute") : 0;
				
				jiangeDays = json.has("jiangeDays") ? json.getInt("jiangeDays") : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getOtherInfoFromData(String data) {
		if (data != null && (data == null || !data.equals(""))) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				
				color = json.has("color") ? json.getString("color") : "#ffb31a";
				
				// Reads the key "isAllDayTask", which is the key the task bean's beanDataToString
				// writes.
				isAlldayTask = json.has("isAllDayTask") ? json.getBoolean("isAllDayTask") : false;
				
				// A missing place passes an empty string, which jsonStringToPlace ignores, so the
				// place fields keep their values.
				jsonStringToPlace(json.has("place") ? json.getString("place") : "");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
