/*
 * Closes TaskAddActivity's panels 0 and 2 on a click, the same pair the handler closes when the
 * layout height shrinks.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

class TaskAddClickListener implements View.OnClickListener {
    final TaskAddActivity activity;

    TaskAddClickListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.togglePanel(0, false);
        this.activity.togglePanel(2, false);
    }
}
