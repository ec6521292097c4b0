/*
 * Handles a long press on a day cell: finds the pressed day in the page now shown, with position
 * counting from 1, and hands the whole day bean to dateCallback.onDayInfo.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.MyDayMonthView;
import cn.ralvitor.ecalendar.common.PageChangeListener;

class DayLongClickListener implements PageChangeListener {
	
	final MonthPagerController owner;
	
	public DayLongClickListener(MonthPagerController controller){
		owner = controller;
	}
	
	@Override
	public void onPageChanged(int position){
		MyDayMonthView dayMonthView = (MyDayMonthView) owner.flowView.getNowSelectView();
		if (position <= dayMonthView.getData().size()){
			CnDayBean dayBean = dayMonthView.getData().get(position - 1);
			if(owner.dateCallback != null){
				//long click
				owner.dateCallback.onDayInfo(dayBean);
			}
		}
	}
}
