/*
 * Receives the panel's messages and acts on two codes: 2 refills the neighbouring month views that
 * the flow view flags as needed, and 3 puts a supplied cell list into the shown view.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class MonthMessageHandler extends Handler {
    final WomenMonthPanel panel;

    MonthMessageHandler(WomenMonthPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2:
                // Both flags are checked independently, so one message can fill both neighbours;
                // currentYear and currentMonth must already name the shown month.
                if (panel.flowView.needLoadNext) {
                    panel.loadNextMonth(panel.currentYear, panel.currentMonth);
                }

                if (panel.flowView.needLoadPrevious) {
                    panel.loadPreviousMonth(panel.currentYear, panel.currentMonth);
                }

                break;
            case 3:
                AppUtils.log("handler 3");
                // msg.obj must be the cell list, or the cast throws, and arg1 goes through as the
                // date argument of setData.
                ArrayList data = (ArrayList)msg.obj;
                MyWomenMonth currentView = (MyWomenMonth)panel.flowView.getNowSelectView();
                AppUtils.log("current monthview=" + currentView.getTag());
                currentView.setData(data, msg.arg1);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
