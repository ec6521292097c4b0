/*
 * Receives the month loaded by loadNextMonth and puts its days on the flow view's next page,
 * passing 0 where the current page gets selectedDay; onDaySelected is ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.DayDataListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;

import java.util.ArrayList;

class NextMonthDataListener implements DayDataListener {
	
	final MonthPagerController owner;
	
	public NextMonthDataListener(MonthPagerController controller){
		owner = controller;
	}
	
	@Override
	public void onDaySelected(CnDayBean dayBean){
	}
	
	@Override
	public void onDaysLoaded(ArrayList<CnDayBean> cnDays){
		((MyDayMonthView) owner.flowView.getNextView()).setData(cnDays,0);
	}
}
