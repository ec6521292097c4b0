/*
 * Follows swipes of the flow view. After each page change it rereads the shown year and month and
 * resets the selected day. It then loads the month beyond the new page in the swipe direction and
 * reports the new day. isChecked always returns false and isEnabled always returns true.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.CheckableListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;

import java.util.ArrayList;

class DaySelectionListener implements CheckableListener {

	final MonthPagerController owner;

	public DaySelectionListener(MonthPagerController controller) {
		owner = controller;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/** MyFlowView reports true after a swipe to the next month, false to the previous one. */
	@Override
	public void setChecked(boolean isNext) {
		final ArrayList<CnDayBean> dayList = ((MyDayMonthView) owner.flowView.getNowSelectView()).getData();
		if (dayList == null || dayList.size() <= 0) {
			return;
		}
		// Year and month are read from entry 10 of the page's day list rather than from its first
		// entry.
		CnDayBean position = dayList.get(10);
		owner.selectedYear = position.normalYear;
		owner.selectedMonth = position.normalMonth;
		// A new month starts with no chosen day (0), unless it is today's month, where today's day
		// is kept.
		owner.selectedDay = 0;
		if (owner.selectedYear == owner.todayYear && owner.selectedMonth == owner.todayMonth) {
			owner.selectedDay = owner.todayDay;
		}
		if (!isNext) {
			owner.loadPreviousMonth(owner.selectedYear, owner.selectedMonth);
		} else {
			owner.loadNextMonth(owner.selectedYear, owner.selectedMonth);
		}
		
		if (owner.dateCallback != null) {
			// Day 0 is reported as the 1st: swiping to March 2024 while today is 20 Jan 2024
			// reports 1 March 2024.
			int date = owner.selectedDay == 0?1:owner.selectedDay;
			CnDayBean dayBean = null;
			for (CnDayBean cnDayBean : dayList) {
				if(cnDayBean.normalDate == date && cnDayBean.normalMonth == owner.selectedMonth
						&& cnDayBean.normalYear == owner.selectedYear){
					dayBean = cnDayBean;
					break;
				}
			}
			if(dayBean != null){
				owner.dateCallback.onDateSelected(0,0, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate, dayBean.chinaYear_cyl, dayBean.chinaMonth_str,
						dayBean.chinaDate_str,dayBean.woman_cycle_type);
			}
		}
	}
}
