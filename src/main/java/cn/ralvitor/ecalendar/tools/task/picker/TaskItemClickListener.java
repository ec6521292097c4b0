/*
 * Opens TaskPreviewActivity for the tapped task row. It maps the view's Integer tag to an entry in
 * the adapter's past or upcoming list and starts the activity for a result with request code 4008.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

class TaskItemClickListener implements View.OnClickListener {
    final TaskListAdapter listView;

    TaskItemClickListener(TaskListAdapter adapter) {
        listView = adapter;
    }

    @Override
    public void onClick(View view) {
        int index;
        EcalendarNoticeLightBean noticeLightBean;
        AppUtils.log("e", "TaskListView", "onClick:");
        // The row has to carry an Integer tag, otherwise the cast fails.
        index = ((Integer) view.getTag()).intValue();
        // Indices above pastItems.size() skip one slot before the upcoming list. For example, with
        // 3 past items, index 4 opens upcoming item 0.
        if (index > listView.pastItems.size()) {
            noticeLightBean = (EcalendarNoticeLightBean) this.listView.upcomingItems.get((index - listView.pastItems.size()) - 1);
        } else {
            noticeLightBean = (EcalendarNoticeLightBean) this.listView.pastItems.get(index);
        }
        Intent intent = new Intent(this.listView.owner.activity, TaskPreviewActivity.class);
        // Only the task id is passed, so the preview activity looks the task up itself.
        intent.putExtra("dataId", noticeLightBean.id);
        listView.owner.activity.startActivityForResult(intent, 4008);
    }
}
