/*
 * OK handler of the single-delete dialog: it drops the bean from the matching in-memory list,
 * deletes it from storage, notifies listeners and sync, then refreshes the adapter on the UI
 * thread.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class DeleteTaskClickListener implements android.view.View.OnClickListener {
    final TaskListView owner;
    final int position;
    final EcalendarTableDataBean bean;

    DeleteTaskClickListener(TaskListView taskListView, int position, EcalendarTableDataBean bean) {
        super();
        owner = taskListView;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // position is the list selector from SwipeItemView, not a row index: 0 names pastList and
        // 1 names upcomingList, and the adapter holds these same list objects.
        if (position == 0) {
            owner.pastList.remove(bean);
        } else if (position == 1) {
            owner.upcomingList.remove(bean);
        }
        owner.deleteTask(bean);
        owner.activity.sendBroadcast(new Intent("CN_ETOUCH_TASK_CHANGED"));
        ReminderManager.getInstance(owner.activity).updateNotice(7, bean.id);
        SynService.requestSync(owner.activity, bean.id);
        owner.adapter.notifyDataSetInvalidated();
        // The count reaches 0 only when past items are shown and both lists are empty.
        if (owner.adapter.getCount() == 0) {
            owner.setEmptyState(false);
        }
    }
}
