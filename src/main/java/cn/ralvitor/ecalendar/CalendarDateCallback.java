/*
 * Contract a calendar view uses to hand back the chosen date with its display, lunar and jieqiName
 * strings, plus per-day info.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;

public interface CalendarDateCallback {
    void onDateSelected(final int flag, final int type, final int year, final int month, final int day, final String displayDate, final String lunarDate, final String jieqiName, final int dateStatus);

    void onDayInfo(CnDayBean day);
}
