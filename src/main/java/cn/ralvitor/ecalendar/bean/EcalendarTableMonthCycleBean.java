/*
 * Holds a monthly-cycle reminder whose date may have no year: syear 0 marks a yearless date. For
 * such dates, getReminderTime substitutes the current year for the calendar math, then writes 0
 * back into syear and nyear. getInitTime seeds a new entry from a solar date; getInitTimeNongli
 * converts that date to lunar and sets isNormal 0. getAdvanceTime(int) and getAlarmName use the
 * anniversary bean's day-based table. getAdvanceTime(String) and getAdvanceToString convert
 * between Chinese labels and seconds ranging from minutes to days.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * 月周期提醒bean
 */
public class EcalendarTableMonthCycleBean extends EcalendarTableDataBean{
	public EcalendarTableMonthCycleBean() {
		super();
		lineType = 5;
		// isRing 2 and cycle 2 are this type's defaults; getInitTime and getInitTimeNongli
		// overwrite both with their arguments.
		isRing = 2;
		cycle = 2;
	}
	
	public void getInitTime(int sYear, int sMonth, int sDate, long advance,
			int remindCycle, int isRing) {
		Calendar cl = Calendar.getInstance();
		if (sYear == 0 && sMonth == 0 && sDate == 0) {
			syear = cl.get(Calendar.YEAR);
			smonth = cl.get(Calendar.MONTH)+1;
			sdate = cl.get(Calendar.DAY_OF_MONTH);
		} else {
			syear = sYear;
			smonth = sMonth;
			sdate = sDate;
		}
		shour = 10;
		sminute = 00;
		nyear = cl.get(Calendar.YEAR);
		nmonth = cl.get(Calendar.MONTH)+1;
		ndate = cl.get(Calendar.DAY_OF_MONTH);
		nhour = 10;
		nminute = 0;
		this.isRing = isRing;
		this.advance = advance;
		this.cycle = remindCycle;
		flag = 5;
		isSyn = 0;
	}
	
	/**
	 * The arguments are a solar date (today when all three are 0) and are converted to lunar
	 * through calGongliToNongli. The n fields still receive today's solar date at 10:00. The
	 * nYear, nMonth and nDate locals feed only the all-zero case.
	 */
	public void getInitTimeNongli(int sYear, int sMonth, int sDate, long advance,
			int remindCycle, int isRing) {
		Calendar cl = Calendar.getInstance();
		int nYear = cl.get(Calendar.YEAR);
		int nMonth = cl.get(Calendar.MONTH)+1;
		int nDate = cl.get(Calendar.DAY_OF_MONTH);
		
		if (sYear == 0 && sMonth == 0 && sDate == 0) {
			long[] nl = new CnNongLiManager().calGongliToNongli(nYear, nMonth, nDate);
			syear = (int) nl[0];
			smonth = (int) nl[1];
			sdate = (int) nl[2];
		} else {
			long[] nl = new CnNongLiManager().calGongliToNongli(sYear, sMonth, sDate);
			syear = (int) nl[0];
			smonth = (int) nl[1];
			sdate = (int) nl[2];
		}
		shour = 10;
		sminute = 00;
		// isNormal 0 makes getReminderTime and getYearAndMonth read the s fields as a lunar date.
		isNormal = 0;
		nyear = cl.get(Calendar.YEAR);
		nmonth = cl.get(Calendar.MONTH)+1;
		ndate = cl.get(Calendar.DAY_OF_MONTH);
		nhour = 10;
		nminute = 0;
		this.isRing = isRing;
		this.advance = advance;
		this.cycle = remindCycle;
		flag = 5;
		isSyn = 0;
	}

	@Override
	public void getReminderTime(EcalendarTableDataBean bean) {
		// Remembers whether the source had no year, because syear is overwritten with the current
		// year below before the calendar is set.
		int tempYear = bean.syear;
		
		
		syear = bean.syear;
		smonth = bean.smonth;
		sdate = bean.sdate;
		shour = bean.shour;
		sminute = bean.sminute;
		isNormal = bean.isNormal;
		cycle = bean.cycle;
		cycleWeek = bean.cycleWeek;
		
		if (bean.isRing != 0) 
			advance = bean.advance;
		isRing = bean.isRing;

		if (isNormal == 1) {
			// 普通日历
			Calendar cal = Calendar.getInstance();
			// Calendar needs a real year, so the current one stands in. A yearless 15th of month 6
			// with a 1-day advance is computed in this year and stores nmonth 6, ndate 14.
			if (tempYear == 0) {
				syear = cal.get(Calendar.YEAR);
			}
			cal.set(syear, smonth - 1, sdate, shour, sminute);
			// The reset to year 0 happens in this block or in its else. With isRing 0, a yearless
			// syear is reset to 0 and the n fields are left alone.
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
				// The month and day of a crossing into the previous year are kept, but the year is
				// dropped. For example, a yearless 1st of month 1 with a 1-day advance stores
				// nmonth 12, ndate 31, nyear 0.
				if (tempYear == 0) {
					syear = 0;
					nyear = 0;
				}
				nmonth = cal.get(Calendar.MONTH) + 1;
				ndate = cal.get(Calendar.DAY_OF_MONTH);
				nhour = cal.get(Calendar.HOUR_OF_DAY);
				nminute = cal.get(Calendar.MINUTE);
			} else if (tempYear == 0) {
				syear = 0;
			}
		} else {
			// 农历
			Calendar cal = Calendar.getInstance();
			// The current year is used as the lunar year passed to nongliToGongli. After the round
			// trip back to lunar, both syear and nyear are reset to 0 for yearless input, whatever
			// isRing is.
			if (tempYear == 0) {
				syear = cal.get(Calendar.YEAR);
			}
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
			if (tempYear == 0) {
				syear = 0;
				nyear = 0;
			}
			nmonth = (int) cc[1];
			ndate = (int) cc[2];
			nhour = cal.get(Calendar.HOUR_OF_DAY);
			nminute = cal.get(Calendar.MINUTE);
		}
	}
	/**
	 * 每个提醒有8个选项的时间
	 *
	 * */
	@Override
	public long getAdvanceTime(int position) {
		// Same day-based table as the anniversary bean: case 6 is 15 days, and unlisted positions
		// return 0.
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
	 * 提醒选项文字转换为提前的秒数
	 */
	public long getAdvanceTime(String advanceTime) {
		// Only these six exact labels match. equals is called on advanceTime, so a null label
		// throws NullPointerException. On-time and any other text give 0.
		long times = 0;
		// 提前5分钟|提前10分钟|提前30分钟|提前1小时|正点提醒|提前1天|提前3天
		if (advanceTime.equals("提前5分钟")) {
			// 提前5分钟
			times = 5 * 60;
		} else if (advanceTime.equals("提前10分钟")) {
			// 提前10分钟
			times = 10 * 60;
		} else if (advanceTime.equals("提前30分钟")) {
			// 提前30分钟
			times = 30 * 60;
		} else if (advanceTime.equals("提前1小时")) {
			// 提前1小时
			times = 60 * 60;
			
		} else if (advanceTime.equals("提前1天")) {
			// 提前1天
			times = 24 * 3600;
		} else if (advanceTime.equals("提前3天")) {
			// 提前3天
			times = 3 * 24 * 3600;
		}
		return times;
	}
	
	/**
	 * Inverse of getAdvanceTime(String). Any seconds not in the table, 0 included, return the
	 * on-time label.
	 */
	public String getAdvanceToString(long advanceTime) {
		String times = "正点提醒";
		//提前5分钟|提前10分钟|提前30分钟|提前1小时|正点提醒|提前1天|提前3天
		if (advanceTime == 5 * 60) {
			// 提前5分钟
			times = "提前5分钟";

		} else if (advanceTime == 10 * 60) {
			// 提前10分钟
			times = "提前10分钟";
		} else if (advanceTime == 30 * 60) {
			// 提前30分钟
			times = "提前30分钟";
		} else if (advanceTime == 60 * 60) {
			// 提前1小时
			times = "提前1小时";
		} else if (advanceTime == 3600 * 24) {
			// 提前1天
			times = "提前1天";
		} else if (advanceTime == 3600 * 24 * 3) {
			// 提前3天
			times = "提前3天";
		}
		return times;
	}

	@Override
	public String getAlarmName(long advance, String[] alarms) {
		// alarms[0] when isRing is 0; otherwise indexes 1 to 7 match the day-based seconds of
		// getAdvanceTime(int), and an unlisted advance returns "".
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
	 * 获取今天的年月日和当前时间
	 * @return 年、月（从0开始）、日、时、分
	 */
	public int[] getYearMonthData() {
		// A fresh Calendar is read on every call, so the values are the moment of the call. Index
		// 1 stays 0-based, unlike smonth.
		int[] cl = new int[5];
		Calendar cal = Calendar.getInstance();
		cl[0] = cal.get(Calendar.YEAR);
		cl[1] = cal.get(Calendar.MONTH);
		cl[2] = cal.get(Calendar.DAY_OF_MONTH);
		cl[3] = cal.get(Calendar.HOUR_OF_DAY);
		cl[4] = cal.get(Calendar.MINUTE);
		return cl;
	}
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
				// Yearless lunar dates show only the month and day names. Yearless solar dates
				// show MM-dd in the branch above.
				if (syear == 0) {	//无年份时只显示农历月日
					string = CnNongLiManager.lunarMonth[smonth - 1]
							+ CnNongLiManager.lunarDate[sdate - 1];
				}else {
					string = syear + ApplicationManager.appContext.getResources().getString(R.string.calendar_year)
							+ CnNongLiManager.lunarMonth[smonth - 1]
							+ CnNongLiManager.lunarDate[sdate - 1];
				}
			} else {
				string = "";
			}
		}
		return string;
	}
}
