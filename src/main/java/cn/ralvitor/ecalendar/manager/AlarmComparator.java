package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.EcalendarTableAlarmBean;

import java.util.Comparator;

/**
 * Orders alarms with jiangeDays >= 0 first. Within that group, fewer days come first, and a
 * same-day alarm that has passed goes after the others. Ties on days are broken by next hour, then
 * next minute. Negative values come last, those closer to 0 first.
 */
class AlarmComparator implements Comparator{
	final AlarmReminderManager owner;

	AlarmComparator(AlarmReminderManager owner) {
		this.owner = owner;
	}

	public int compareAlarms(EcalendarTableAlarmBean alarm1, EcalendarTableAlarmBean alarm2) {
		int n = -1;
		// Exactly one of the two values is negative. The negative one sorts after the other.
		if ((alarm1.jiangeDays < 0 && alarm2.jiangeDays >= 0) || (alarm1.jiangeDays >= 0 && alarm2.jiangeDays < 0)) {
			if (alarm1.jiangeDays < 0) {
				n = 1;
			}
		} else if (alarm1.jiangeDays == alarm2.jiangeDays) {
			if (alarm1.nextHour < alarm2.nextHour) {
				n = -1;
			} else if (alarm1.nextHour == alarm2.nextHour) {
				if (alarm1.nextMinute < alarm2.nextMinute) {
					n = -1;
				} else if (alarm1.nextMinute == alarm2.nextMinute) {
					// Returns 0 only for the same day count, hour and minute.
					n = 0;
				} else {
					n = 1;
				}
			} else {
				n = 1;
			}
		} else if (alarm1.jiangeDays >= 0 && alarm2.jiangeDays >= 0) {
			if (alarm1.jiangeDays == 0 && alarm1.isTodayAlarmButPassed) {
				n = 1;
			} else {
				if (alarm2.jiangeDays == 0 && alarm2.isTodayAlarmButPassed) {
					n = -1;
				} else {
					if(alarm1.jiangeDays < alarm2.jiangeDays){
						n = -1;
					}else{
						n = 1;
					}
				}
			}
		} else{
			if(alarm1.jiangeDays < alarm2.jiangeDays){
				n = 1;
			}else{
				n = -1;
			}
		}
		return n;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAlarms((EcalendarTableAlarmBean)lhs, (EcalendarTableAlarmBean)rhs);
	}
}
