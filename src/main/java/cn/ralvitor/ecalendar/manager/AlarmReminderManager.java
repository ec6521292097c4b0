/*
 * Loads alarm rows from the calendar database and works out when each one rings next, either from
 * a pending snooze time or by computing the next one-time, weekly or yearly slot. It then turns
 * that time into a day offset. Ringing alarms that are still due are collected in upcomingAlarms,
 * sorted with AlarmComparator and copied into sortedAlarms. The static helpers parse the date
 * texts and compute remind times. loadAlarmBean reads a single alarm by id without scheduling it.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableAlarmBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class AlarmReminderManager {
	
	/**
	 * Created by the first getInstance call, and the context passed then is kept for the life of
	 * the process.
	 */
	private static AlarmReminderManager instance = null;
	private Context context = null;
	/**
	 * Scratch buffer used while loading: it is filled during the cursor pass and cleared again
	 * after its contents are copied into sortedAlarms.
	 */
	public ArrayList<EcalendarTableAlarmBean> upcomingAlarms = new ArrayList<EcalendarTableAlarmBean>();
	/**
	 * Result of the last loadAlarms call, in comparator order; only ringing, still-due alarms
	 * appear here.
	 */
	public ArrayList<EcalendarTableAlarmBean> sortedAlarms = null;
	/**
	 * Every row read, including flag-7 rows that get no further processing.
	 */
	public ArrayList<EcalendarTableAlarmBean> allAlarms = null;
	private ArrayList<EcalendarTableAlarmBean> tempAlarms = null;
	private Date date;
	/**
	 * Today's date in calendar terms (month 1-12), refreshed at the start of each load and passed
	 * to the day-offset calculation.
	 */
	private int currentYear, currentMonth, currentDate;
	
	private AlarmReminderManager(Context context) {
		this.context = context;
		sortedAlarms = new ArrayList<>();
		allAlarms = new ArrayList<>();
	}
	
	public static AlarmReminderManager getInstance(Context context) {
		if (null == instance) {
			instance = new AlarmReminderManager(context);
		}
		return instance;
	}

	
	/**
	 * Turns the weekday bit mask into the comma-separated weekday text that
	 * calculateNextRemindTime type 2 expects, via its binary string form.
	 */
	private String cycleWeekToText(int cycleweek){
	    String weekdays = Integer.toBinaryString(cycleweek);
	    weekdays = AppUtils.formatWeekBits(weekdays);
	   	   
		return AppUtils.weekBitsToDays(weekdays);
	}
	
	/**
	 * Date's getters give years since 1900 and a 0-based month, so both are shifted here.
	 */
	private void updateCurrentDate() {
		date = new Date();
		currentYear = date.getYear() + 1900;
		currentMonth = date.getMonth() + 1;
		currentDate = date.getDate();
	}
	
	/**
	 * When isFiterPass is true, "now" is moved back 30 seconds, so an alarm that fired within the
	 * last half minute still counts as due.
	 */
	public void loadAlarms(boolean isFiterPass) {
		updateCurrentDate();
		
		if (null == allAlarms) {
			allAlarms = new ArrayList<>();
		} else {
			allAlarms.clear();
		}
		
		CalendarDatabase db = null;
		// If opening the database throws, the method waits one second and calls itself again,
		// retrying until it succeeds.
		try {
			db = CalendarDatabase.getInstance(context);
		} catch (Exception e) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			loadAlarms(isFiterPass);
			return;
		}
		// A null database also triggers a one-second wait and a recursive retry.
		if (null == db) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			loadAlarms(isFiterPass);
		} else {
			Cursor cursor = db.getTableDataSub5001();
			CalendarDataLoader li = new CalendarDataLoader();
			long timeNowLong = System.currentTimeMillis() -(isFiterPass ? 1000 * 30 : 0);
			Date dateNow = new Date(timeNowLong);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					EcalendarTableAlarmBean alarmBean = new EcalendarTableAlarmBean();				
					alarmBean.id = cursor.getInt(0);
					alarmBean.sid = cursor.getString(1);
					alarmBean.flag = cursor.getInt(2);
					// The row is recorded in allAlarms before the flag check, so flag-7 rows keep
					// only id, sid and flag.
					allAlarms.add(alarmBean);
					if (alarmBean.flag == 7) {
						continue;
					}
					alarmBean.isSyn = cursor.getInt(3);
					alarmBean.tx = cursor.getLong(4);
					alarmBean.lineType = cursor.getInt(5);
					alarmBean.title = cursor.getString(6);
					alarmBean.note = cursor.getString(7);
					alarmBean.catId = cursor.getInt(8);
					alarmBean.isRing = cursor.getInt(9);
					alarmBean.ring = cursor.getString(10);
					alarmBean.isNormal = cursor.getInt(11);
					alarmBean.syear = cursor.getInt(12);
					alarmBean.smonth = cursor.getInt(13);
					alarmBean.sdate = cursor.getInt(14);
					alarmBean.shour = cursor.getInt(15);
					alarmBean.sminute = cursor.getInt(16);
					alarmBean.nyear = cursor.getInt(17);
					alarmBean.nmonth = cursor.getInt(18);
					alarmBean.ndate = cursor.getInt(19);
					alarmBean.nhour = cursor.getInt(20);
					alarmBean.nminute = cursor.getInt(21);
					alarmBean.advance = cursor.getLong(22);
					alarmBean.cycle = cursor.getInt(23);
					alarmBean.cycleWeek = cursor.getInt(24);
					alarmBean.data = cursor.getString(25);
					alarmBean.otherData = cursor.getString(26);
					// Fills snoozeAtTime from otherData, and the snooze checks below depend on it,
					// so this must run after otherData is set.
					alarmBean.getSnoozeTimeFromOtherData();
					alarmBean.time = cursor.getLong(27);
					alarmBean.getAlarmOtherFromData(alarmBean.data);
					// 只处理开始日期已到的闹钟；有延后时间时优先使用延后时间
					if (dateNow.after(new Date(alarmBean.syear - 1900, alarmBean.smonth - 1, alarmBean.sdate, 0, 0))) {
						int[] temp = null;
						if (alarmBean.cycle == 0) {
							// A snooze time that is set and not yet past takes priority over the
							// regular schedule.
							if (Long.parseLong(alarmBean.snoozeAtTime) != 0 && Long.parseLong(alarmBean.snoozeAtTime) >= timeNowLong) {
								alarmBean.nextRemindTimeMills = Long.parseLong(alarmBean.snoozeAtTime);
							} else {
								// For a one-time alarm whose time has already passed, the alarm is
								// only marked as passed and its remind time is not set here.
								Date tempDate = new Date(alarmBean.nyear - 1900, alarmBean.nmonth - 1, alarmBean.ndate, alarmBean.nhour, alarmBean.nminute);
								if (tempDate.getTime() <= timeNowLong) {
									alarmBean.isTodayAlarmButPassed = true;
								} else {
									// Builds the date text without zero padding, for example year
									// 2030, month 3, day 5 gives "2030-3-5". SimpleDateFormat
									// still parses this against yyyy-MM-dd.
									alarmBean.nextRemindTimeMills = calculateNextRemindTime(1, alarmBean.nyear + "-" + alarmBean.nmonth + "-"
											+ alarmBean.ndate, alarmBean.getHourAndMinute(), isFiterPass);
								}
								
							}
							temp = li.calcNextOccurrence(true, currentYear, currentMonth, currentDate, false, alarmBean.nyear, alarmBean.nmonth,
									alarmBean.ndate, alarmBean.cycle, alarmBean.cycleWeek);
						} else {
							if (Long.parseLong(alarmBean.snoozeAtTime) != 0
									&& Long.parseLong(alarmBean.snoozeAtTime) >= timeNowLong) {
								alarmBean.nextRemindTimeMills = Long.parseLong(alarmBean.snoozeAtTime);
							} else {
								// Repeating alarms are computed as weekly (type 2), using the
								// weekday text made from cycleWeek.
								alarmBean.nextRemindTimeMills = calculateNextRemindTime(2, cycleWeekToText(alarmBean.cycleWeek), alarmBean.getHourAndMinute(),
										isFiterPass);
							}
							Date remindDate = new Date(alarmBean.nextRemindTimeMills);
							// For repeating alarms, the day offset is measured to the date of the
							// remind time just chosen, not to the stored next-date fields.
							temp = li.calcNextOccurrence(true, currentYear, currentMonth, currentDate, false, remindDate.getYear() + 1900,
									remindDate.getMonth() + 1, remindDate.getDate(), alarmBean.cycle, alarmBean.cycleWeek);
						}
						// The first element of the returned array becomes the day offset that
						// AlarmComparator sorts on.
						alarmBean.jiangeDays = temp[0];
						// Only alarms that ring, are not in the past and have not already passed
						// today get next-time fields and a place in the sorted list.
						if (alarmBean.jiangeDays >= 0 && !alarmBean.isTodayAlarmButPassed && alarmBean.isRing != 0) {
							Date remindDate = new Date(alarmBean.nextRemindTimeMills);
							alarmBean.nextYear = remindDate.getYear() + 1900;
							alarmBean.nextMonth = remindDate.getMonth() + 1;
							alarmBean.nextDate = remindDate.getDate();
							alarmBean.nextHour = remindDate.getHours();
							alarmBean.nextMinute = remindDate.getMinutes();
							upcomingAlarms.add(alarmBean);
						}
					}
				} while (cursor.moveToNext());
			}
			if (null != cursor) {
				cursor.close();
			}
			
			AlarmComparator comparator = new AlarmComparator(this);
			// Sorting happens only after the whole cursor has been read, so a partly filled list
			// is never sorted.
			Collections.sort(upcomingAlarms, comparator);
			if (sortedAlarms == null) {
				sortedAlarms = new ArrayList<>();
			} else {
				sortedAlarms.clear();
			}
			
			sortedAlarms.addAll(upcomingAlarms);
			// Clearing the buffer here keeps the next load from adding duplicates, because the
			// buffer is not cleared at the start.
			upcomingAlarms.clear();
		}
	}
	
	/**
	 * 计算闹钟类型的提醒时间
	 * 
	 * @param type 闹钟类型
	 * 		  dateText 闹钟的日期。
	 * 		  dateText格式有3种：<p>1.只响一次：yyyy-MM-dd(2014-10-18)</p> <p>2. 每周循环：1,2,3,4,5(周一到周五)</p>  <p>3. 每年循环：1|10,15,28(每年1月10,15和28日)</p> 
	 * 		  timeText 闹钟的时间，格式为HH:mm (22:00)
	 * 		  isFiterPass 为true时，当前时间按提前30秒计算
	 * @return 返回提醒时间，单位毫秒，只响一次的闹钟当前时间已过时返回0
	 */
	public static long calculateNextRemindTime(int type, String dateText, String timeText, boolean isFiterPass) {
		// One formatter is reused for both patterns by switching applyPattern before each parse.
		SimpleDateFormat df = new SimpleDateFormat();
		// Starts from the current moment. Types 2 and 3 keep today's date and only replace the
		// time and the weekday or month/day fields.
		Calendar c = Calendar.getInstance();
		long currentTimeMill = System.currentTimeMillis() - (isFiterPass ? 1000 * 30 : 0);;
		long timeMill = 0;
		try {
			if (1 == type) {	//只响一次
				df.applyPattern("yyyy-MM-dd");
				c.setTimeInMillis(df.parse(dateText).getTime());
			}
			
			df.applyPattern("HH:mm");	//时间格式形如"09:05"
			Date time = df.parse(timeText);
			c.set(Calendar.HOUR_OF_DAY, time.getHours());
			c.set(Calendar.MINUTE, time.getMinutes());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (1 == type) {
			timeMill = c.getTimeInMillis();
			if (currentTimeMill >= timeMill) {
				timeMill = 0L;
			}
		} else if (2 == type) {
			long[] ds = AlarmReminderManager.parseLongList(dateText);
			if (null != ds) {
				for (long d : ds) {
					// Calendar.SUNDAY is 1, so a weekday value of 0 means Sunday and 1 means
					// Monday. The day is set within the calendar's current week.
					c.set(Calendar.DAY_OF_WEEK, (int)(d+1));
					long tempMill = c.getTimeInMillis();
					// If that weekday slot is at or before now, the same slot next week is used.
					// For example, on Wednesday at 10:00 with days "1,3" at 09:00, both slots have
					// passed, so each moves forward seven days and next Monday 09:00 is the
					// minimum.
					if (tempMill <= currentTimeMill) {
						tempMill = c.getTimeInMillis() + 86400000l*7L;
					}
					// A timeMill of 0 means no candidate yet, so the first candidate is taken as
					// is and later ones keep the minimum.
					if (0 != timeMill) {
						tempMill = Math.min(tempMill, timeMill);
					}
					timeMill = tempMill;
				}
			}
		} else if (3 == type) {
			long[][] longs = AlarmReminderManager.parseLongGroups(dateText);
			long[] months = longs[0];
			long[] dates = longs[1];
			if(null != months&& null != dates){
				for (long m : months) {
					c.set(Calendar.MONTH, (int)(m-1));			
					for (long d : dates) {
						boolean isNextYear = false;
						c.set(Calendar.DATE, (int)d);			
						long tempMill = c.getTimeInMillis();
						
						// A month/day slot that has already passed this year is taken from next
						// year instead.
						if (tempMill <= currentTimeMill) {
							c.add(Calendar.YEAR, 1);
							tempMill = c.getTimeInMillis();
							isNextYear = true;
						}
						if (isNextYear) {
							// The year is rolled back so the next month/day pair is again tested
							// against the current year.
							c.add(Calendar.YEAR, -1);
						}
						if (0 != timeMill) {
							tempMill = Math.min(tempMill, timeMill);
						}
						timeMill = tempMill;
					}
				}
			}
		}
		return timeMill;
	}
	
	/**
	 * Splits on commas into longs. If a later token fails, the array is still returned, with zeros
	 * for the remaining entries: "3,x,5" gives [3,0,0]. A null input gives null.
	 */
	public static long[] parseLongList(String str) {
		long[] ls = null;
		try {
			String[] ss = str.split(",");
			ls = new long[ss.length];
			int i = 0;
			for (String s : ss) {
				ls[i++] = Long.valueOf(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ls;
	}
	
	/**
	 * Always returns two rows (months, then days). Input without "|" fails before either row is
	 * allocated, so both rows stay null, which is what calculateNextRemindTime checks for.
	 */
	public static long[][] parseLongGroups(String str) {
		long[][] ls = new long[2][];
		try {
			String[] ss = str.split("\\|");
			String[] sMonths = ss[0].split(",");
			String[] sDates = ss[1].split(",");
			ls[0] = new long[sMonths.length];
			ls[1] = new long[sDates.length];
			int i = 0;
			for (String s : sMonths) {
				ls[0][i++] = Long.valueOf(s);
			}
			i = 0;
			for (String s : sDates) {
				ls[1][i++] = Long.valueOf(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ls;
	}
	
	/**
	 * Reads one alarm row by id. If the cursor holds several rows, the last one wins, and null is
	 * returned when nothing matches.
	 */
	public static EcalendarTableAlarmBean loadAlarmBean(Context context, int id) {
		EcalendarTableAlarmBean alarmBean = null;
		CalendarDatabase db = CalendarDatabase.getInstance(context);
		// A null database means wait one second and retry recursively, the same as in loadAlarms.
		if (null == db) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			alarmBean = loadAlarmBean(context, id);
		} else {
			Cursor cursor = db.getTableDataById(id);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					alarmBean = new EcalendarTableAlarmBean();
					alarmBean.id = cursor.getInt(0);
					alarmBean.sid = cursor.getString(1);
					alarmBean.flag = cursor.getInt(2);
					alarmBean.isSyn = cursor.getInt(3);
					alarmBean.tx = cursor.getLong(4);
					alarmBean.lineType = cursor.getInt(5);
					alarmBean.title = cursor.getString(6);
					alarmBean.note = cursor.getString(7);
					alarmBean.catId = cursor.getInt(8);
					alarmBean.sub_catId = cursor.getInt(28);
					// An empty title falls back to the sub-category name, so column 28 must be
					// read first.
					if (TextUtils.isEmpty(alarmBean.title)) {
						alarmBean.title = AppUtils.getSubCatName(context, alarmBean.sub_catId);
					}
					alarmBean.isRing = cursor.getInt(9);
					alarmBean.ring = cursor.getString(10);
					alarmBean.isNormal = cursor.getInt(11);
					alarmBean.syear = cursor.getInt(12);
					alarmBean.smonth = cursor.getInt(13);
					alarmBean.sdate = cursor.getInt(14);
					alarmBean.shour = cursor.getInt(15);
					alarmBean.sminute = cursor.getInt(16);
					alarmBean.nyear = cursor.getInt(17);
					alarmBean.nmonth = cursor.getInt(18);
					alarmBean.ndate = cursor.getInt(19);
					alarmBean.nhour = cursor.getInt(20);
					alarmBean.nminute = cursor.getInt(21);
					alarmBean.advance = cursor.getLong(22);
					alarmBean.cycle = cursor.getInt(23);
					alarmBean.cycleWeek = cursor.getInt(24);
					alarmBean.data = cursor.getString(25);
					alarmBean.otherData = cursor.getString(26);
					alarmBean.getSnoozeTimeFromOtherData();
					alarmBean.time = cursor.getLong(27);
					alarmBean.getAlarmOtherFromData(alarmBean.data);
					// The remind time comes only from the snooze value and is 0 when none is
					// stored; no schedule is computed here.
					alarmBean.nextRemindTimeMills = TextUtils.isEmpty(alarmBean.snoozeAtTime) ? 0 : Long.parseLong(alarmBean.snoozeAtTime);
				} while (cursor.moveToNext());
			}
			if (null != cursor) {
				cursor.close();
			}
		}
		return alarmBean;
	}

}
