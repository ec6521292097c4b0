/*
 * Handles the day reloaded by MydayController.notifyDayChanged. It stores the new bean, redraws
 * the month pager at the controller's selected date, and refreshes the day view's list area. Bulk
 * loads are ignored.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.DayDataListener;

import java.util.ArrayList;

class DayRefreshCallback implements DayDataListener {
    
    final MydayController controller;
    
    DayRefreshCallback(MydayController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onDaySelected(CnDayBean day) {
        controller.selectedBean = day;
        // The pager exists only after the day view has built its list, so both the view and the
        // pager are checked.
        if (controller.dayView != null && controller.dayView.getMainMonthView() != null) {
            controller.dayView.getMainMonthView().setDate(controller.selectedYear, controller.selectedMonth, controller.selectedDate, true);
        }

        if (controller.dayView != null)
            controller.dayView.setListAreaState(controller.selectedBean);
    }

    @Override
    public void onDaysLoaded(ArrayList<CnDayBean> data) {

    }

}
