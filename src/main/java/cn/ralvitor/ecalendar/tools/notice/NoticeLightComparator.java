/*
 * Orders light notice beans for a list. The bean whose id equals sortId comes first. Then beans
 * not marked for tomorrow come before marked ones, and upcoming beans (jiangeDays >= 0) come
 * before past ones, nearest days first. Beans with the same day count are ordered by next hour and
 * minute.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

import java.util.Comparator;

public class NoticeLightComparator implements Comparator {
	/**
	 * sortId is the id pinned to the front; when both beans match it, bean1 wins.
	 */
	private int sortId = 0;

	public NoticeLightComparator(int sortId) {
		super();
		this.sortId = sortId;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareBeans((EcalendarNoticeLightBean) first, (EcalendarNoticeLightBean) second);
	}

	public int compareBeans(EcalendarNoticeLightBean bean1, EcalendarNoticeLightBean bean2) {
		int returnInt = -1;
		if (bean1.id == sortId) {
			returnInt = -1;
		} else if (bean2.id == sortId) {
			returnInt = 1;
		} else if (bean1.isMark2Tomorrow != bean2.isMark2Tomorrow) {
			// only one of the two is marked for tomorrow; the marked one sorts last
			if (bean1.isMark2Tomorrow && !bean2.isMark2Tomorrow
					) {
				returnInt = 1;
			} else if (bean2.isMark2Tomorrow && !bean1.isMark2Tomorrow) {
				returnInt = -1;
			}
		} else if ((bean1.jiangeDays < 0 && bean2.jiangeDays >= 0)
				|| (bean1.jiangeDays >= 0 && bean2.jiangeDays < 0)) {
			if (bean1.jiangeDays < 0) {
				returnInt = 1;
			} else {
				returnInt = -1;
			}
		} else if (bean1.jiangeDays == bean2.jiangeDays) {
			// Same day count: earlier time first, so 08:30 against 09:00 gives -1; equal hour and
			// minute give 0, the only path that returns 0.
			if (bean1.nextHour > bean2.nextHour) {
				returnInt = 1;
			} else if (bean1.nextHour < bean2.nextHour) {
				returnInt = -1;
			} else if (bean1.nextHour == bean2.nextHour) {
				if (bean1.nextMinute > bean2.nextMinute) {
					returnInt = 1;
				} else if (bean1.nextMinute < bean2.nextMinute) {
					returnInt = -1;
				} else if (bean1.nextMinute == bean2.nextMinute) {
					returnInt = 0;
				}
			}
		} else if ((bean1.jiangeDays >= 0 && bean2.jiangeDays >= 0)) {
			// Both upcoming: fewer days first, so 2 against 5 gives -1.
			if (bean1.jiangeDays < bean2.jiangeDays) {
				returnInt = -1;
			} else if (bean1.jiangeDays >= bean2.jiangeDays) {
				returnInt = 1;
			}
		} else if ((bean1.jiangeDays < 0 && bean2.jiangeDays < 0)) {
			// Both past: the one closer to zero comes first, so bean1 at -1 against bean2 at -5
			// gives -1.
			if (bean1.jiangeDays < bean2.jiangeDays) {
				returnInt = 1;
			} else if (bean1.jiangeDays >= bean2.jiangeDays) {
				returnInt = -1;
			}
		}
		return returnInt;
	}
}
