/*
 * Reacts when the panel's flow view settles on another page. It reads the year and month from the
 * view now shown and resets the panel's current day, to today's day only in today's month. It then
 * rewrites the header and refills the neighbouring view on the side named by willShowNext:
 * previous when false, next when true.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.CheckableListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class MonthFlowListener implements CheckableListener {
    final WomenMonthPanel panel;

    MonthFlowListener(WomenMonthPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setChecked(boolean willShowNext) {
        AppUtils.log("willShowNext=" + willShowNext);
        ArrayList<CnDayBean> data = ((MyWomenMonth)panel.flowView.getNowSelectView()).getData();
        AppUtils.log("MyFlowView.MyFlowViewListener");
        AppUtils.log("mylist size==" + data.size());
        if (data != null && data.size() > 0) {
            // Index 10 is a real day for lists from buildMonthData, which puts at most six
            // placeholders before day 1, so this cell is day 5 to day 11 of the month.
            CnDayBean bean = data.get(10);
            panel.currentYear = bean.normalYear;
            panel.currentMonth = bean.normalMonth;
            panel.currentDay = 0;
            if (panel.currentYear == panel.todayYear && panel.currentMonth == panel.todayMonth) {
                panel.currentDay = panel.todayDay;
            }

            panel.titleView.setText(panel.currentYear + "年" + panel.currentMonth + "月");
            if (!willShowNext) {
                panel.loadPreviousMonth(panel.currentYear, panel.currentMonth);
            } else {
                panel.loadNextMonth(panel.currentYear, panel.currentMonth);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return true;
    }
}
