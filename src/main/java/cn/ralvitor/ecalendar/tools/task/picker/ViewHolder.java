/*
 * Per-row view cache that TaskListAdapter stores as a SwipeItemView's tag, so recycled rows reuse
 * their looked-up views.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ViewHolder {
    final TaskListView owner;
    LinearLayout contentLayout;
    BaseTextView timeText;
    BaseTextView dateText;
    BaseTextView titleText;

    ViewHolder(TaskListView taskListView) {
        super();
        owner = taskListView;
    }
}
