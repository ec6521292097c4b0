/*
 * Adds alarm fields on top of the table data bean: repeat interval, snooze mode and count, and the
 * next ring time. Helpers convert repeat weekdays between three forms: Chinese display text, a
 * seven-character bit string with Monday first, and a comma list of day numbers 1 to 7. Other
 * helpers format the time left until a ring.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class EcalendarTableAlarmBean extends EcalendarTableDataBean {
	public int interval = 0;  // 时间间隔，0：不循环   非0:间隔分钟数 
	public int sleeptype = 0;   // 睡眠模式  0：默认    1.自动返回   2.稍后提醒
    public int sleepTimes = 0; // 自动稍后提醒次数   0 : 为单次铃声
	public int nextYear; // 下次提醒的年月日
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public int jiangeDays = 0;
	
	public String nextString = "";	
	public long  nextRemindTimeMills = 0; // 下次提醒的时间戳
	public boolean isTodayAlarmButPassed = false; // 今天的提醒已经过去
	public boolean isSoozing = false;
	
	public EcalendarTableAlarmBean() {
		// Sets alarm defaults over the parent's values, including lineType 5 and sub_catId 5001.
		lineType = 5;
		sub_catId = 5001;
		isRing = 2;
		isNormal = 1;
		advance = 0;
	}
	
	public String convertOtherData2Json(int[] values) {
		// values must hold at least two entries, read as interval then sleeptype; sleepTimes is
		// not written. For example {10, 2} gives {"interval":10,"sleeptype":2}.
		JSONObject job = new JSONObject();
		try {
			job.put("interval", values[0]);
			job.put("sleeptype", values[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job.toString();
	}

	public void getAlarmOtherFromData(String dataStr) {
		if (!TextUtils.isEmpty(dataStr)) {
			try {
				JSONObject json = new JSONObject(dataStr);
				interval = json.has("interval") ? json.getInt("interval") : 0;
				sleepTimes = json.has("sleepTimes") ? json.getInt("sleepTimes") : 0;
				// 兼容两种键名写法
				if (json.has("sleepType")) {
					sleeptype = json.getInt("sleepType");
				} else if (json.has("sleeptype")) {
					sleeptype = json.getInt("sleeptype");
				} else {
					sleeptype = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getYearAndMonth() {
		// Builds syear, smonth and sdate joined by hyphens, with month and date passed through
		// AppUtils.formatTwoDigits. Both branches produce the same text.
		StringBuilder builder = new StringBuilder();
		if (syear == 0) {
			builder.append(syear);
			builder.append("-");
			builder.append(AppUtils.formatTwoDigits(smonth));
			builder.append("-");
			builder.append(AppUtils.formatTwoDigits(sdate));
		} else {
			builder.append(syear);
			builder.append("-");
			builder.append(AppUtils.formatTwoDigits(smonth));
			builder.append("-");
			builder.append(AppUtils.formatTwoDigits(sdate));
		}
		return builder.toString();
	}

	@Override
	public String getCycleStringToString(boolean[] items) {
		// items[0] is Monday through items[6], Sunday, and any later entries are ignored. For
		// example {true,false,true,false,false,false,false} gives "周一、三". With no day set, only
		// "周" remains, its length is under 2, and "响铃一次" is returned. All seven days give "每天",
		// and Monday to Friday gives "工作日".
		StringBuffer sb = new StringBuffer();
		sb.append("周");
		for (int i = 0; i < items.length; i++) {
			if (i == 0) {
				if (items[i]) {
					sb.append("一").append("、");
				}
			} else if (i == 1) {
				if (items[i]) {
					sb.append("二").append("、");
				}
			} else if (i == 2) {
				if (items[i]) {
					sb.append("三").append("、");
				}
			} else if (i == 3) {
				if (items[i]) {
					sb.append("四").append("、");
				}
			} else if (i == 4) {
				if (items[i]) {
					sb.append("五").append("、");
				}
			} else if (i == 5) {
				if (items[i]) {
					sb.append("六").append("、");
				}
			} else if (i == 6) {
				if (items[i]) {
					sb.append("日").append("、");
				}
			}
		}
		if(sb.length()<2)
			return "响铃一次";
		else {
			if(sb.toString().equals("周一、二、三、四、五、六、日、"))
				return "每天";
			else if(sb.toString().equals("周一、二、三、四、五、"))
				return "工作日";
			else 
                return sb.substring(0, sb.lastIndexOf("、")).toString();
		}
	}
	
	 /**
     * 将波轮数据转换成cycleWeek值
     */
    public String getWheelToString(String text){
    	// Reverses getCycleStringToString. The three fixed phrases map directly; otherwise the
    	// leading "周" is dropped and each named day sets its position. For example "周一、三" gives
    	// "1010000".
    	String str = "";
    	String[] weekdays = {"一","二","三","四","五","六","日"};
    	if("工作日".equals(text)){
    		str = "1111100";
    	}else if("每天".equals(text)){
    		str = "1111111";
    	}else if ("响铃一次".equals(text) || "不重复".equals(text)) {
			str = "0000000";
		}else{
			StringBuffer works = new StringBuffer();
			String wews = text.substring(1, text.length());
			String[] wews2Array = wews.split("、");
			for (int i = 0; i < weekdays.length; i++) {
				boolean isInrety = false;
				for(int j = 0 ; j < wews2Array.length ; j ++){
					if(weekdays[i].equals(wews2Array[j])){
						isInrety = true;
					}
				}
				if(isInrety){
					works.append("1");
				}else{
					works.append("0");
				}
			}
			str = works.toString().trim();
		}
    	return str;
    }
	
	 /**
     * 将value值转换成波轮
     */
    public String getCycleWeekToValue(String text){
    	// Expects "工作日", "每天" or a "周"-prefixed day list. Day numbers are emitted in the order
    	// they appear in the text, and the trailing comma is stripped. For example "周二、四" gives
    	// "2,4".
    	String str = "";
    	String[] weekdays = {"一","二","三","四","五","六","日"};
    	if("工作日".equals(text)){
    		str = "1,2,3,4,5";
    	}else if("每天".equals(text)){
    		str = "1,2,3,4,5,6,7";
    	}else{
    		StringBuffer sb = new StringBuffer();
    		String[] months = text.substring(1, text.length()).split("、");
    		for (int i = 0; i < months.length; i++) {
				if(months[i].equals(weekdays[0])){ sb.append("1,"); };
				if(months[i].equals(weekdays[1])){ sb.append("2,"); };
				if(months[i].equals(weekdays[2])){ sb.append("3,"); };
				if(months[i].equals(weekdays[3])){ sb.append("4,"); };
				if(months[i].equals(weekdays[4])){ sb.append("5,"); };
				if(months[i].equals(weekdays[5])){ sb.append("6,"); };
				if(months[i].equals(weekdays[6])){ sb.append("7,"); };
			}
    		str = sb.toString().trim();
    		str = str.substring(0, str.toString().trim().length()-1);
    	}
    	
    	return str;
    }
	
	 /**
     * 将String里cycleWeek取具体值
     */
	@Override
    public String getCycleWeekToString(int value){
    	// Pads the binary form with seven zeros and keeps the last seven characters. For example 5
    	// becomes "101", then "0000101". Bits above the seventh are dropped.
    	StringBuffer builder = new StringBuffer("0000000");
		builder.append(Integer.toBinaryString(value));
		String string = builder.toString();
		String tempString = string.substring(string.length() - 7, string.length());
		return tempString;
    	
    }

	public int[] getYearMonthData(){
		int[] yearmonth = new int[5];
		Calendar cal = Calendar.getInstance();
		yearmonth[0] = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		yearmonth[1] = cal.get(Calendar.MONTH);
		yearmonth[2] = cal.get(Calendar.DATE);
		yearmonth[3] = cal.get(Calendar.HOUR_OF_DAY);
		yearmonth[4] = cal.get(Calendar.MINUTE);
		return yearmonth;
	}

	public String getJiangeDayHourMin(int year,int month,int date,int hour,int min){
		Calendar calendar = Calendar.getInstance();
		// month is zero-based, as Calendar requires. The seconds and milliseconds are not reset,
		// so they come from the current time. For example a difference of 90061 s gives 1 day, 1
		// hour and 1 minute. A past target gives negative parts.
		calendar.set(year,month,date,hour,min);
		long timeInMillis = calendar.getTimeInMillis();
		long currentTimeMillis = System.currentTimeMillis();
		timeInMillis -= currentTimeMillis;
		timeInMillis = timeInMillis/1000;
		long day = timeInMillis/(60*60*24);
		long hours = timeInMillis%(60*60*24)/(60*60);
		long minute = timeInMillis%(60*60)/60;
		long second = timeInMillis %60;
		String hourMsg = ApplicationManager.appContext.getString(R.string.unit_hour_short);
		String minMsg =ApplicationManager.appContext. getString(R.string.unit_minute_short) ;
		String dayMsg =  ApplicationManager.appContext.getString(R.string.day_str);
		String secondmsg =  ApplicationManager.appContext.getString(R.string.unit_second);

		AppUtils.log(day+dayMsg+hours+hourMsg+minute+minMsg);
		// Smaller units are shown as larger ones fall to zero: seconds only when under a minute,
		// minutes only when under an hour, then hours and minutes.
		if(day == 0 && hours == 0 && minute == 0){
			return second+secondmsg;
		}else if(day == 0 && hours == 0){
			return minute+minMsg;
		}else if(day == 0){
			return hours+hourMsg+minute+minMsg;
		}
		return day+dayMsg+hours+hourMsg+minute+minMsg;
	}

	public String getRemainString(long remainMillis) {
		// Days and hours are added only when at least 1, minutes are always added and seconds are
		// dropped. For example 90,061,000 ms gives 1 day, 1 hour and 1 minute.
		StringBuffer sb = new StringBuffer();
		long days = remainMillis / 86400000L;
		if (days >= 1) {
			sb.append(days + ApplicationManager.appContext.getString(R.string.day_str));
		}
		long hours = (remainMillis - days * 86400000L) / 3600000L;
		if (hours >= 1) {
			sb.append(hours + ApplicationManager.appContext.getString(R.string.unit_hour));
		}
		long minutes = (remainMillis - 86400000L * days - 3600000L * hours) / 60000L;
		sb.append(minutes + ApplicationManager.appContext.getString(R.string.unit_minute));
		return sb.toString();
	}
}
