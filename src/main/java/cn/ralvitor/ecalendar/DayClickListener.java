/*
 * Handles a tap on a day cell: finds the tapped day in the month page the flow view now shows,
 * reports it through dateCallback and stores its day number as selectedDay.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.IndexChangeListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;

class DayClickListener implements IndexChangeListener {
	
	final MonthPagerController owner;
	
	public DayClickListener(MonthPagerController controller){
		owner = controller;
	}
	
	@Override
	public void onPositionSelected(int position){
		MyDayMonthView dayMonthView = (MyDayMonthView) owner.flowView.getNowSelectView();
		// position counts from 1, so entry position - 1 is the tapped day; a position beyond the
		// list size is ignored.
		if (position <= dayMonthView.getData().size()){
			CnDayBean dayBean = dayMonthView.getData().get(position - 1);
			if(owner.dateCallback != null){
				owner.dateCallback.onDateSelected(0,1, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate, dayBean.chinaYear_cyl, dayBean.chinaMonth_str,
						dayBean.chinaDate_str,dayBean.woman_cycle_type);
			}
			owner.selectedDay = dayBean.normalDate;
		}
	}
}
