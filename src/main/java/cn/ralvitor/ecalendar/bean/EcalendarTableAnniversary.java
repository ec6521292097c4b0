/*
 * Holds an anniversary entry. It adds a place (x, y, address, map picture path) and a JSON array
 * of linked people, which beanToAnniversaryString packs into one JSON string and
 * stringToAnniversaryBean unpacks. Reminder choices are counted in days: getAdvanceTime turns a
 * menu position into seconds, and getAlarmName turns those seconds back into a label.
 * getReminderTime copies the schedule from another bean and stores the start moment, moved back by
 * the advance, in the n fields. For lunar dates it converts to solar and back. getInitTime seeds a
 * new entry with a 10:00 start.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纪念日bean
 */
public class EcalendarTableAnniversary extends EcalendarTableDataBean {
	/**
	 * The defaults here are the same values clearPlace resets to, so a new bean and a cleared bean
	 * serialise alike.
	 */
	public double x = 0D;
	public double y = 0D;
	public String address = ""; // 位置信息
	public String mapPicPath = ""; //地图图片

	// 联系人链接
	// JSONArrayName=$peoples; type=array;
	public JSONArray itemsPeople = null;

	public EcalendarTableAnniversary() {
		super();
		// lineType 2 is this type's row kind; the custom notice and month-cycle beans both set 5.
		lineType = 2;
	}

	/**
	 * Produces {"peoples":[...],"place":{...}}. With org.json, putting a null itemsPeople removes
	 * the key instead of storing null, so the output then has only place.
	 */
	public String beanToAnniversaryString() {
		JSONObject json = new JSONObject();
		try {
			json.put("peoples", itemsPeople);
			json.put("place", getLocationString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// String concatenation calls JSONObject.toString, giving the compact JSON text that
		// stringToAnniversaryBean reads back.
		return json + "";
	}
	public void clearPlace (){
		x = 0D;
		y = 0D;
		address = ""; // 位置信息
		mapPicPath = "";
	}
	/**
	 * 每个提醒有8个选项的时间
	 *
	 * */
	@Override
	public long getAdvanceTime(int position) {
		// Positions 1 to 7 map to 0 s and to 1, 2, 3, 7, 15 and 30 days in seconds. Case 6 is 14
		// days plus 1: 1209600 + 86400 = 1296000 s. Any other position, 0 included, returns 0, the
		// same as on-time.
		long times = 0;
		switch (position) {
		case 1:
			// 正点提醒
			times = 0;
			break;
		case 2:
			// 提前1天
			times = 3600 * 24;
			break;
		case 3:
			// 提前2天
			times = 3600 * 24 * 2;
			break;
		case 4:
			// 提前3天
			times = 3600 * 24 * 3;
			break;
		case 5:
			// 提前1周
			times = 3600 * 24 * 7;
			break;
		case 6:
			// 提前15天
			times = 3600 * 24 * 7 * 2 + 3600 * 24;
			break;
		case 7:
			// 提前30天
			times = 3600 * 24 * 30;
			break;
		}
		return times;
	}

	/**
	 * alarms[0] is used whenever isRing is 0, whatever the advance. Indexes 1 to 7 line up with
	 * the seconds getAdvanceTime returns for positions 1 to 7, so the constants in both methods
	 * must stay equal. An advance not in the list returns an empty string.
	 */
	@Override
	public String getAlarmName(long advance, String[] alarms) {
		String alarmName = "";
		if (isRing == 0) {
			// 免疫
			alarmName = alarms[0];
		} else {
			if (advance == 0) {
				// 正点提醒
				alarmName = alarms[1];
			} else if (advance == 3600 * 24) {
				// 提前1天
				alarmName = alarms[2];
			} else if (advance == 3600 * 24 * 2) {
				// 提前2天
				alarmName = alarms[3];

			} else if (advance == 3600 * 24 * 3) {
				// 提前3天
				alarmName = alarms[4];

			} else if (advance == 3600 * 24 * 7) {
				// 提前1周
				alarmName = alarms[5];

			} else if (advance == 3600 * 24 * 7 * 2 + 3600 * 24) {
				// 提前15天
				alarmName = alarms[6];

			} else if (advance == 3600 * 24 * 30) {
				// 提前30天
				alarmName = alarms[7];

			}
		}
		return alarmName;
	}

	/**
	 * 初始化开始日期（全为0时取今天）、提醒时间和提醒设置
	 * */
	public void getInitTime(int sYear, int sMonth, int sDate, long advance,	int remindCycle, int isRing) {
		// Today is used only when all three date parts are 0. A partial zero, such as year 0 with
		// a month and day, is stored as given.
		Calendar cl = Calendar.getInstance();
		if (sYear == 0 && sMonth == 0 && sDate == 0) {
			syear = cl.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so +1 stores months as 1 to 12; getReminderTime undoes
			// this with smonth - 1.
			smonth = cl.get(Calendar.MONTH)+1;
			sdate = cl.get(Calendar.DAY_OF_MONTH);
		} else {
			syear = sYear;
			smonth = sMonth;
			sdate = sDate;
		}
		shour = 10;
		sminute = 00;
		// The n fields start as today at 10:00 regardless of the start date and advance;
		// getReminderTime recomputes them from the start date.
		nyear = cl.get(Calendar.YEAR);
		nmonth = cl.get(Calendar.MONTH)+1;
		ndate = cl.get(Calendar.DAY_OF_MONTH);
		nhour = 10;
		nminute = 0;
		this.isRing = isRing;
		this.advance = advance;
		this.cycle = remindCycle;
		// flag 5 and isSyn 0 are set the same way by the getInitTime of every bean in this package
		// that has one.
		flag = 5;
		isSyn = 0;
	}

	public JSONObject getLocationString() {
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

	/**
	 * Null or empty input leaves the place fields unchanged. Fields are assigned one at a time, so
	 * a missing key throws after the earlier keys are set and can leave a partly updated place.
	 */
	public void getLocationToBean(String locationString) {
		if (locationString == null || "".equals(locationString))
			return;
		try {
			JSONObject json = new JSONObject(locationString);
			x = json.getDouble("x");
			y = json.getDouble("y");
			address = json.getString("address");
			mapPicPath = json.getString("mapPicPath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the schedule fields from bean, then derives the n fields as the start moment minus
	 * the advance.
	 */
	@Override
	public void getReminderTime(EcalendarTableDataBean bean) {
		syear = bean.syear;
		smonth = bean.smonth;
		sdate = bean.sdate;
		shour = bean.shour;
		sminute = bean.sminute;
		isNormal = bean.isNormal;
		cycle = bean.cycle;
		cycleWeek = bean.cycleWeek;

		// With reminders off, the incoming advance is ignored and this bean keeps its own advance
		// value.
		if (bean.isRing != 0)
			advance = bean.advance;
		isRing = bean.isRing;

		if (isNormal == 1) {
			// 普通日历
			Calendar cal = Calendar.getInstance();
			// Calendar.add carries into larger fields. For example, the 1st of a month with a
			// 1-day advance lands on the last day of the previous month, rolling the year back in
			// January.
			cal.set(syear, smonth - 1, sdate, shour, sminute);
			// With isRing 0, this solar branch leaves the n fields untouched. The lunar branch
			// below always rewrites them.
			if (isRing != 0) {
				// 不免疫
				if (advance == 0) {
					// 正点提醒
				} else if (advance == 3600 * 24) {
					// 提前1天
					cal.add(Calendar.DAY_OF_MONTH, -1);
				} else if (advance == 3600 * 24 * 2) {
					// 提前2天
					cal.add(Calendar.DAY_OF_MONTH, -2);
				} else if (advance == 3600 * 24 * 3) {
					// 提前3天
					cal.add(Calendar.DAY_OF_MONTH, -3);
				} else if (advance == 3600 * 24 * 7) {
					// 提前1周
					cal.add(Calendar.DAY_OF_MONTH, -7);
				} else if (advance == 3600 * 24 * 7 * 2 + 3600 * 24) {
					// 提前15天
					cal.add(Calendar.DAY_OF_MONTH, -15);
				} else if (advance == 3600 * 24 * 30) {
					// 提前30天
					cal.add(Calendar.DAY_OF_MONTH, -30);
				}
				nyear = cal.get(Calendar.YEAR);
				nmonth = cal.get(Calendar.MONTH) + 1;
				ndate = cal.get(Calendar.DAY_OF_MONTH);
				nhour = cal.get(Calendar.HOUR_OF_DAY);
				nminute = cal.get(Calendar.MINUTE);
			}
		} else {
			// 农历
			Calendar cal = Calendar.getInstance();
			// The lunar start is converted to solar (false as the fourth argument), the offset is
			// applied in solar days, and calGongliToNongli converts the result back. So nyear,
			// nmonth and ndate end up lunar, while nhour and nminute come from the calendar.
			long[] newDate = new CnNongLiManager().nongliToGongli(syear, smonth, sdate,
					false);
			cal.set((int) newDate[0], (int) newDate[1] - 1, (int) newDate[2],
					shour, sminute);
			if (isRing != 0) {
				// 不免疫
				if (advance == 0) {
					// 正点提醒
				} else if (advance == 3600 * 24) {
					// 提前1天
					cal.add(Calendar.DAY_OF_MONTH, -1);
				} else if (advance == 3600 * 24 * 2) {
					// 提前2天
					cal.add(Calendar.DAY_OF_MONTH, -2);
				} else if (advance == 3600 * 24 * 3) {
					// 提前3天
					cal.add(Calendar.DAY_OF_MONTH, -3);

				} else if (advance == 3600 * 24 * 7) {
					// 提前1周
					cal.add(Calendar.DAY_OF_MONTH, -7);
				} else if (advance == 3600 * 24 * 7 * 2 + 3600 * 24) {
					// 提前15天
					cal.add(Calendar.DAY_OF_MONTH, -15);
				} else if (advance == 3600 * 24 * 30) {
					// 提前30天
					cal.add(Calendar.DAY_OF_MONTH, -30);
				}
			}
			long[] cc = new CnNongLiManager().calGongliToNongli(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
			nyear = (int) cc[0];
			nmonth = (int) cc[1];
			ndate = (int) cc[2];
			nhour = cal.get(Calendar.HOUR_OF_DAY);
			nminute = cal.get(Calendar.MINUTE);
		}
	}

	/**
	 * A solar date gives yyyy-MM-dd, or MM-dd when syear is 0, padded by formatTwoDigits. A lunar
	 * date gives syear, the calendar_year resource, then the month and day names indexed by smonth
	 * - 1 and sdate - 1. A zero month or day returns "" instead of indexing -1.
	 */
	public String getYearAndMonth(){
		String string;
		if (isNormal == 1) {
			if (syear == 0) {	//无年份时只显示月-日
				string = AppUtils.formatTwoDigits(smonth)+"-"+AppUtils.formatTwoDigits(sdate);
			}else{
				string = syear+"-"+AppUtils.formatTwoDigits(smonth)+"-"+AppUtils.formatTwoDigits(sdate);
			}
		}else {
			//阴历-取出农历的年月日
			// 加判断防止错误数据
			if (smonth != 0 && sdate != 0) {
				string = syear + ApplicationManager.appContext.getResources().getString(R.string.calendar_year)
						+ CnNongLiManager.lunarMonth[smonth - 1]
						+ CnNongLiManager.lunarDate[sdate - 1];
			} else {
				string = "";
			}
		}
		return string;
	}

	// JSONObject -> bean
	public void stringToAnniversaryBean(String json){
		// Reads text made by beanToAnniversaryString. getString returns the nested place object as
		// its JSON text, which getLocationToBean then parses. A missing peoples key throws after
		// the place is applied, leaving itemsPeople as it was.
		try {
			JSONObject js = new JSONObject(json);
			getLocationToBean(js.getString("place"));
			itemsPeople = js.getJSONArray("peoples");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
