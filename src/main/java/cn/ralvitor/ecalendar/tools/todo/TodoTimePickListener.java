/*
 * Writes the hour and minute picked in the editor's time picker into the activity and updates the
 * advance text at once.
 */
package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;

class TodoTimePickListener implements TimeCallback {
    final TodoEditHandler handler;
    TodoTimePickListener(TodoEditHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onTimeChanged(int hourOfDay, int minute) {
        handler.activity.hour = hourOfDay;
        handler.activity.minute = minute;
        // The header's reminder time text is not touched here and changes only on a later message
        // 2.
        handler.activity.advanceText.setText(AppUtils.formatTime(hourOfDay, minute));
    }
}
