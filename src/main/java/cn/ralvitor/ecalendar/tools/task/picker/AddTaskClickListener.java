/*
 * Click handler for the empty-list view: it opens NoticeAndTaskAddActivity in new-item mode with
 * sub_catId 1000, started for a result under request code 6.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;

class AddTaskClickListener implements android.view.View.OnClickListener {
    final TaskListView owner;

    AddTaskClickListener(TaskListView taskListView) {
        super();
        owner = taskListView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, NoticeAndTaskAddActivity.class);
        intent.putExtra("sub_catId", 1000);
        intent.putExtra("new", true);
        owner.activity.startActivityForResult(intent, 6);
    }
}
