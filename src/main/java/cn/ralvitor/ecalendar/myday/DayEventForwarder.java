package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.CalendarDateCallback;
import cn.ralvitor.ecalendar.bean.CnDayBean;

/**
 * Relays date selections unchanged to the view's dayListener and drops them when none is set. Day
 * info callbacks are ignored.
 */
class DayEventForwarder implements CalendarDateCallback {
    final MydayView view;

    DayEventForwarder(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onDateSelected(int value1, int value2, int value3, int value4, int value5, String text1, String text2, String text3, int value6) {
        if (this.view.dayListener != null) {
            this.view.dayListener.onDateSelected(value1, value2, value3, value4, value5, text1, text2, text3, value6);
        }

    }

    @Override
    public void onDayInfo(CnDayBean bean) {
    }
}
