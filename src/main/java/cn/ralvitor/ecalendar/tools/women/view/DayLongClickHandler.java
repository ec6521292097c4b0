/*
 * Handles a long press on a day cell by looking up the bean at its 1-based position in the month
 * the flow view now shows.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import cn.ralvitor.ecalendar.bean.CnDayBean;

class DayLongClickHandler implements ItemLongClickListener {
    final WomenMonthPanel panel;

    DayLongClickHandler(WomenMonthPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemLongClick(int position) {
        MyWomenMonth currentView = (MyWomenMonth)panel.flowView.getNowSelectView();
        if (position <= currentView.getData().size()) {
            CnDayBean bean = (CnDayBean)currentView.getData().get(position - 1);
        }
    }
}
