/*
 * Receives the month loaded by loadPreviousMonth and puts its days on the flow view's previous
 * page, passing 0 where the current page gets selectedDay; onDaySelected is ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.DayDataListener;
import cn.ralvitor.ecalendar.common.MyDayMonthView;

import java.util.ArrayList;

class PreMonthDataListener implements DayDataListener {

	final MonthPagerController owner;

	public PreMonthDataListener(MonthPagerController controller) {
		owner = controller;
	}

	@Override
	public void onDaySelected(CnDayBean dayBean) {
	}

	@Override
	public void onDaysLoaded(ArrayList<CnDayBean> cnDays) {
		((MyDayMonthView) owner.flowView.getPreView()).setData(cnDays,0);
	}
}
