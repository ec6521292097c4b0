package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.view.OnDaySelectedListener;

/**
 * Passes popup day selections unchanged to the view's dayListener and drops them when none is set.
 */
class PopupEventForwarder implements OnDaySelectedListener {
    final MydayView view;

    PopupEventForwarder(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onDaySelected(int value1, int value2, int value3, int value4, int value5, String text1, String text2, String text3, int value6) {
        if (this.view.dayListener != null) {
            this.view.dayListener.onDateSelected(value1, value2, value3, value4, value5, text1, text2, text3, value6);
        }

    }
}
