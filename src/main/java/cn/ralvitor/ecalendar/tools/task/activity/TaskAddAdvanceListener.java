/*
 * Receives the advance and cycle picker's result for TaskAddActivity and closes panel 2 whether
 * the choice is confirmed or cancelled.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.task.picker.SelectorListener;

class TaskAddAdvanceListener implements SelectorListener {
    final TaskAddActivity activity;

    TaskAddAdvanceListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int advance, int cycle) {
        this.activity.togglePanel(2, false);
        AppUtils.log("i", "TaskAddActivity", "advanceP:" + advance + " cycleP:" + cycle);
        this.activity.advanceIndex = advance;
        this.activity.cycleIndex = cycle;
        // Message 4 applies advanceIndex to the bean and 44 applies cycleIndex; both go to the
        // same handler queue, so they run in this order.
        this.activity.handler.sendEmptyMessage(4);
        this.activity.handler.sendEmptyMessage(44);
    }

    @Override
    public void cancel() {
        this.activity.togglePanel(2, false);
        // Cancelling resets both indices from the bean's current values, so the picker's choice is
        // discarded.
        this.activity.advanceIndex = this.activity.getAdvanceIndex(this.activity.bean.advance);
        this.activity.cycleIndex = this.activity.getCycleIndex();
    }
}
