/*
 * Row wrapper that turns a swipe-button press back into its bean and hands it to TaskListView for
 * sharing or delete confirmation.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

class SwipeItemView extends MyDragLeftView {
    final TaskListAdapter owner;

    SwipeItemView(TaskListAdapter taskListAdapter, Context context) {
        super(context);
        owner = taskListAdapter;
    }

    // action 1 shares the item, action 2 asks to delete it
    @Override
    public void handleButtonClick(int button) {
        int positionTag = getPositionTag();
        EcalendarNoticeLightBean bean;
        int listType;
        // Rows after the handle row at index pastItems.size() map into upcomingItems: with 3
        // pastItems, tag 5 reads upcomingItems[1] and sends listType 0, which
        // DeleteTaskClickListener treats as owner.pastList.
        if (positionTag > owner.pastItems.size()) {
            listType = 0;
            bean = owner.upcomingItems
                    .get(positionTag - owner.pastItems.size() - 1);
        } else {
            listType = 1;
            bean = owner.pastItems
                    .get(positionTag);
        }
        if (button == 1) {
            owner.owner.share(bean);
        } else if (button == 2) {
            owner.owner.confirmDelete(bean, listType);
        }
    }

}
