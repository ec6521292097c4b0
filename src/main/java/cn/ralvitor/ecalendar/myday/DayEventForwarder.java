/*
 * Relays date selections from the calendar to the view's dayListener with all nine arguments
 * unchanged. When no listener is set, the selection is dropped. Day-info callbacks are ignored.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.CalendarDateCallback;
import cn.ralvitor.ecalendar.bean.CnDayBean;

class DayEventForwarder implements CalendarDateCallback {
    final MydayView view;

    DayEventForwarder(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onDateSelected(int flag, int type, int year, int month, int day, String displayDate, String lunarDate, String jieqiName, int dateStatus) {
        if (this.view.dayListener != null) {
            this.view.dayListener.onDateSelected(flag, type, year, month, day, displayDate, lunarDate, jieqiName, dateStatus);
        }

    }

    @Override
    public void onDayInfo(CnDayBean bean) {
    }
}
