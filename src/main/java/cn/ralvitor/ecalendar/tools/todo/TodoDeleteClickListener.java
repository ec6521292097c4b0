/*
 * Removes the tapped item from the edited group, recomputes the group's done flag, and posts
 * messages 2 and 0 so the header and then the list are redrawn.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoItemBean;

class TodoDeleteClickListener implements View.OnClickListener {
    final TodoListAdapter adapter;
    TodoDeleteClickListener(TodoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while canGoBack is false.
        if (adapter.activity.canGoBack) {
            int index = (Integer) v.getTag();
            adapter.activity.todoBean.todoList.remove(index);
            // With done values of 0 and 1, the product stays 1 only if every remaining item is
            // done: [1,1] gives 1, [1,0] gives 0.
            int doneCount = 1;
            for (TodoItemBean bean : adapter.activity.todoBean.todoList)
                doneCount *= bean.done;
            // An emptied list leaves the product at 1, so the size check is what makes it count as
            // not done.
            adapter.activity.todoBean.isDone = (doneCount > 0 && adapter.activity.todoBean.todoList.size() > 0) ? 1 : 0;
            adapter.activity.handler.sendEmptyMessage(2);
            adapter.activity.handler.sendEmptyMessage(0);
        }
    }
}
