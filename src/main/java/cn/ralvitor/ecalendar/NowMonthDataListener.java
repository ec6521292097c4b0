package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.DayDataListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;

import java.util.ArrayList;

/**
 * Shows the selected month on the current page. It first reports the day chosen in loadMonth, but
 * only when immediateLoad is set and the pager still holds that day.
 */
class NowMonthDataListener implements DayDataListener {

	final MonthPagerController owner;

	final int day;

	public NowMonthDataListener(MonthPagerController controller, int selDay) {
		owner = controller;
		day = selDay;
	}

	@Override
	public void onDaySelected(CnDayBean dayBean) {
	}

	@Override
	public void onDaysLoaded(ArrayList<CnDayBean> cnDays) {
		// A slower load of a month the pager has left since (its first page is today's month)
		// must not move it back.
		if (cnDays.get(10).normalYear != owner.selectedYear || cnDays.get(10).normalMonth != owner.selectedMonth)
			return;
		if(owner.dateCallback != null){
			CnDayBean selDate = null;
			for (CnDayBean cnDayBean : cnDays) {
				// If no day of this month has this number, nothing is reported, but the page is still
				// filled.
				if(cnDayBean.normalDate == day && cnDayBean.normalMonth == owner.selectedMonth
						&& cnDayBean.normalYear == owner.selectedYear){
					selDate = cnDayBean;
					break;
				}
			}
			
			// Nor a late load for a day the pager has left since (selectedDay 0 stands for today or the 1st).
			int held = owner.selectedDay != 0 ? owner.selectedDay : owner.selectedYear == owner.todayYear && owner.selectedMonth == owner.todayMonth ? owner.todayDay : 1;
			if(selDate != null && owner.immediateLoad && day == held){
				owner.dateCallback.onDateSelected(0,0, selDate.normalYear, selDate.normalMonth, selDate.normalDate, selDate.chinaYear_cyl, selDate.chinaMonth_str,
						selDate.chinaDate_str,selDate.woman_cycle_type);
			}
		}
		
		((MyDayMonthView) owner.flowView.getNowSelectView()).setData(cnDays,owner.selectedDay);
	}
}
