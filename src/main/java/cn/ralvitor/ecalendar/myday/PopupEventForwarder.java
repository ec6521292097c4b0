/*
 * Relays day picks from a popup calendar to the view's dayListener, passing the nine values in the
 * order received. Without a listener, the pick is dropped.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.view.OnDaySelectedListener;

class PopupEventForwarder implements OnDaySelectedListener {
    final MydayView view;

    PopupEventForwarder(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onDaySelected(int year, int month, int day, int week, int status, String gongliStr, String nongliStr, String yiStr, int jieqi) {
        if (this.view.dayListener != null) {
            this.view.dayListener.onDateSelected(year, month, day, week, status, gongliStr, nongliStr, yiStr, jieqi);
        }

    }
}
