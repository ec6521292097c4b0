/*
 * Callback pair: one receives a loaded list of CnDayBean days, the other a single selected day.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.bean.CnDayBean;

import java.util.ArrayList;

public interface DayDataListener {
    void onDaysLoaded(ArrayList<CnDayBean> days);
    void onDaySelected(CnDayBean day);
}
