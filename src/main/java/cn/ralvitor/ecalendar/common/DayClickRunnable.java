/*
 * Work that, when run, passes one day from dayList to the owner's listener. It reads
 * owner.position at run time as a 1-based index, so position 1 picks dayList.get(0).
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.bean.CnDayBean;

import java.util.ArrayList;

class DayClickRunnable implements Runnable {
    final ListLoadRunnable owner;
    final ArrayList<CnDayBean> dayList;

    DayClickRunnable(ListLoadRunnable owner, ArrayList<CnDayBean> list) {
        this.owner = owner;
        this.dayList = list;
    }

    @Override
    public void run() {
        ListLoadRunnable loadRunnable = owner;
        if (loadRunnable.listener != null) {
            CnDayBean item = dayList.get(loadRunnable.position - 1);
            loadRunnable.listener.onDaySelected(item);
        }
    }
}
