/*
 * Keeps the panel's current day in step with taps: it looks up the tapped 1-based position in the
 * month the flow view now shows and copies that cell's day number.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import cn.ralvitor.ecalendar.bean.CnDayBean;

class DayClickHandler implements ItemClickListener {
    final WomenMonthPanel panel;

    DayClickHandler(WomenMonthPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(int position) {
        MyWomenMonth currentView = (MyWomenMonth)panel.flowView.getNowSelectView();
        if (position <= currentView.getData().size()) {
            CnDayBean bean = (CnDayBean)currentView.getData().get(position - 1);
            panel.currentDay = bean.normalDate;
        }
    }
}
