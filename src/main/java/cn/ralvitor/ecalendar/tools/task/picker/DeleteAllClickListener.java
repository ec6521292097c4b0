/*
 * OK handler of the delete-all dialog: it starts a DeleteAllRunnable on a fresh thread, so the
 * database deletes run off the UI thread.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

class DeleteAllClickListener implements android.view.View.OnClickListener {
    final TaskListView owner;

    DeleteAllClickListener(TaskListView taskListView) {
        super();
        owner = taskListView;
    }

    @Override
    public void onClick(View view) {
        (new Thread(
                new DeleteAllRunnable(this))).start();
    }
}
