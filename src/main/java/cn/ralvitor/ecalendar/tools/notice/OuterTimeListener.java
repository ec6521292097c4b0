/*
 * Time picker callback: it stores the hour and minute as pending values on the edit fragment and
 * shows them in timeText through AppUtils.formatTime.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;

class OuterTimeListener implements TimeCallback {
    final NoticeEditFragment outer;

    OuterTimeListener(NoticeEditFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        outer.pendingHour = hour;
        outer.pendingMinute = minute;
        outer.timeText.setText(AppUtils.formatTime(outer.pendingHour, outer.pendingMinute));
    }
}
