/*
 * Receives the day loaded by MydayController.reload and stores it as the controller's selected
 * bean. When a date callback is registered, it passes on that bean's Gregorian and Chinese
 * calendar fields through onDateSelected. The bulk-loaded list is ignored.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.DayDataListener;

import java.util.ArrayList;

class DayLoadCallback implements DayDataListener {
    
    final MydayController controller;
    
    DayLoadCallback(MydayController controller) {
        this.controller = controller;
    }

    @Override
    public void onDaySelected(CnDayBean day) {
        controller.selectedBean = day;
        if(controller.listener!=null){
            // The leading 1 and 0 are fixed arguments; all the other arguments come from the bean
            // just stored.
            controller.listener.onDateSelected(1, 0, controller.selectedBean.normalYear, controller.selectedBean.normalMonth, 
                    controller.selectedBean.normalDate, controller.selectedBean.chinaYear_cyl, controller.selectedBean.chinaMonth_str,
                    controller.selectedBean.chinaDate_str, controller.selectedBean.woman_cycle_type);
        }
    }

    @Override
    public void onDaysLoaded(ArrayList<CnDayBean> data) {
        
    }
    
}
