/*
 * Turns a size change of TaskAddActivity's layout into message 101, with arg1 set to 2 when the
 * height shrank and 1 otherwise.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ResizeListener;

class TaskAddResizeListener implements ResizeListener {
    final TaskAddActivity activity;

    TaskAddResizeListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // a shrinking height means the soft keyboard was shown
        int change;
        if (h < oldh) {
            change = 2;
        } else {
            change = 1;
        }
        this.activity.handler.obtainMessage(101, change, 0).sendToTarget();
    }
}
