/*
 * Orders alarms for the upcoming-alarm list: alarms with a non-negative day offset come before
 * negative ones, equal offsets are ordered by hour and then minute, and among different
 * non-negative offsets a passed alarm for today sorts last.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.EcalendarTableAlarmBean;

import java.util.Comparator;

class AlarmComparator implements Comparator<EcalendarTableAlarmBean>{
	final AlarmReminderManager owner;

	AlarmComparator(AlarmReminderManager owner) {
		this.owner = owner;
	}

	public int compareAlarms(EcalendarTableAlarmBean alarm1, EcalendarTableAlarmBean alarm2) {
		int result = -1;
		// The signs differ, so the negative offset goes after the non-negative one, whatever the
		// time of day.
		if ((alarm1.jiangeDays < 0 && alarm2.jiangeDays >= 0) || (alarm1.jiangeDays >= 0 && alarm2.jiangeDays < 0)) {
			if (alarm1.jiangeDays < 0) {
				result = 1;
			}
		} else if (alarm1.jiangeDays == alarm2.jiangeDays) {
			if (alarm1.nextHour < alarm2.nextHour) {
				result = -1;
			} else if (alarm1.nextHour == alarm2.nextHour) {
				if (alarm1.nextMinute < alarm2.nextMinute) {
					result = -1;
				} else if (alarm1.nextMinute == alarm2.nextMinute) {
					result = 0;
				} else {
					result = 1;
				}
			} else {
				result = 1;
			}
		} else if (alarm1.jiangeDays >= 0 && alarm2.jiangeDays >= 0) {
			// A today alarm that has already gone off moves behind every other non-negative alarm,
			// even ones several days away.
			if (alarm1.jiangeDays == 0 && alarm1.isTodayAlarmButPassed) {
				result = 1;
			} else {
				if (alarm2.jiangeDays == 0 && alarm2.isTodayAlarmButPassed) {
					result = -1;
				} else {
					if(alarm1.jiangeDays < alarm2.jiangeDays){
						result = -1;
					}else{
						result = 1;
					}
				}
			}
		} else{
			// Both offsets are negative here, so the one nearer zero comes first: -2 sorts before
			// -5.
			if(alarm1.jiangeDays < alarm2.jiangeDays){
				result = 1;
			}else{
				result = -1;
			}
		}
		return result;
	}
	@Override
	public int compare(EcalendarTableAlarmBean lhs, EcalendarTableAlarmBean rhs) {
		return compareAlarms(lhs, rhs);
	}
}
