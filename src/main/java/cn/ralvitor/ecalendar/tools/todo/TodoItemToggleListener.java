/*
 * Toggles an item's done state when its row in the editor list is clicked, recomputes the group's
 * done flag from all items, then posts a header refresh followed by a list refresh.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TodoItemBean;

class TodoItemToggleListener implements AdapterView.OnItemClickListener {
    final TodoEditActivity activity;
    TodoItemToggleListener(TodoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while canGoBack is false.
        if (activity.canGoBack) {
            TodoItemBean bean = activity.todoBean.todoList.get(position);
            bean.done = (bean.done == 0) ? 1 : 0;
            int doneCount = 1;
            // Making an item undone always clears the group flag; making one done sets the flag
            // only if the product of all done values is positive, so [1,1,1] gives 1 and [1,0,1]
            // gives 0.
            if (bean.done == 0) {
                activity.todoBean.isDone = 0;
            } else {
                for (TodoItemBean item : activity.todoBean.todoList)
                    doneCount *= item.done;
                activity.todoBean.isDone = (doneCount > 0) ? 1 : 0;
            }
            activity.handler.sendEmptyMessage(2);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
