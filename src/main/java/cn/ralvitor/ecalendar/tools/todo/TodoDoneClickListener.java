/*
 * Flips the done state of the tapped item in the edited group, keeps the group's done flag in step
 * with its items, then posts a header refresh followed by a list refresh.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoItemBean;

class TodoDoneClickListener implements View.OnClickListener {
    final TodoListAdapter adapter;
    TodoDoneClickListener(TodoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.canGoBack) {
            int index = (Integer) v.getTag();
            TodoItemBean bean = adapter.activity.todoBean.todoList.get(index);
            bean.done = (bean.done == 0) ? 1 : 0;
            int doneCount = 1;
            // Unchecking an item always makes the group undone, so the items are only scanned when
            // one becomes done; for example, [1,1,0] toggled at index 2 gives a product of 1 and
            // marks the group done.
            if (bean.done == 0) {
                adapter.activity.todoBean.isDone = 0;
            } else {
                for (TodoItemBean item : adapter.activity.todoBean.todoList)
                    doneCount *= item.done;
                adapter.activity.todoBean.isDone = (doneCount > 0) ? 1 : 0;
            }
            adapter.activity.handler.sendEmptyMessage(2);
            adapter.activity.handler.sendEmptyMessage(0);
        }
    }
}
