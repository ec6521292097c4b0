/*
 * Applies list changes and view updates according to message.what. Message 0 refreshes list
 * visibility and the adapter, and 1 focuses the input box. Message 2 edits the owner's undoneList
 * and doneList for a changed bean, then queues a refresh. Message 5 shows or hides the header.
 * Each change in message 2 sets RESULT_OK on the activity, so the screen that opened it is told
 * data changed.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;

import java.util.Collections;
import java.util.Iterator;

class TodoHandler extends Handler {
    final TodoListView owner;

    TodoHandler(TodoListView todoListView) {
        // Created without a looper argument, so its messages run on the thread that constructs it.
        super();
        owner = todoListView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // The view updates in messages 0, 1 and 5 do nothing while rootView is null.
                if (owner.rootView != null) {
                    // When both lists are empty the list is hidden and the footer view is shown in
                    // its place.
                    if (owner.undoneList.size() == 0 && owner.doneList.size() == 0) {
                        owner.listView.setVisibility(View.GONE);
                        owner.footerView.setVisibility(View.VISIBLE);
                    } else {
                        owner.listView.setVisibility(View.VISIBLE);
                        owner.footerView.setVisibility(View.GONE);
                    }
                    // The adapter is made on the first refresh; later refreshes only notify it.
                    if (owner.adapter == null) {
                        owner.adapter = new TodoAdapter(owner);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (owner.rootView != null)
                    owner.inputEdit.requestFocus();
                break;

            case 2:
                // arg1: 0 = added, 1 = done state set to arg2, 2 = star set to arg2, 3 = deleted
                EcalendarTableTodoGroupBean bean = (EcalendarTableTodoGroupBean) message.obj;
                int change = message.arg1;
                int value = message.arg2;
                // A new group goes to the head of undoneList without sorting. The input is
                // cleared, then a refresh and a focus request are queued in that order.
                if (change == 0) {
                    owner.undoneList.add(0, bean);
                    owner.inputEdit.setText("");
                    owner.handler.sendEmptyMessage(0);
                    owner.handler.sendEmptyMessage(1);
                    owner.activity.setResult(Activity.RESULT_OK);
                } else if (change == 1) {
                    bean.isDone = value;
                    if (bean.isDone == 0) {
                        TodoItemBean item;
                        // The loop's update part runs after each body step, so every sub-item's
                        // done flag is set to match the group.
                        for (Iterator iterator = bean.todoList.iterator(); iterator.hasNext(); item.done = 0)
                            item = (TodoItemBean) iterator.next();

                        // The group moves to the other list and only that list is re-sorted; the
                        // list it left keeps its order.
                        owner.doneList.remove(bean);
                        owner.undoneList.add(bean);
                        Collections.sort(owner.undoneList, owner.comparator);
                    } else {
                        TodoItemBean item1;
                        for (Iterator iterator1 = bean.todoList.iterator(); iterator1.hasNext(); item1.done = 1)
                            item1 = (TodoItemBean) iterator1.next();

                        owner.undoneList.remove(bean);
                        owner.doneList.add(bean);
                        Collections.sort(owner.doneList, owner.comparator);
                    }
                    owner.handler.sendEmptyMessage(0);
                    owner.activity.setResult(Activity.RESULT_OK);
                } else if (change == 2) {
                    bean.star = value;
                    // Only the list that holds the group is re-sorted after the star change.
                    if (bean.isDone != 0)
                        Collections.sort(owner.doneList, owner.comparator);
                    else
                        Collections.sort(owner.undoneList, owner.comparator);
                    owner.handler.sendEmptyMessage(0);
                    owner.activity.setResult(Activity.RESULT_OK);
                } else if (change == 3) {
                    // isDone picks which list to remove from, so the bean must still carry the
                    // done state of the list it sits in.
                    if (bean.isDone == 0)
                        owner.undoneList.remove(bean);
                    else
                        owner.doneList.remove(bean);
                    owner.handler.sendEmptyMessage(0);
                    owner.activity.setResult(Activity.RESULT_OK);
                }
                break;
            // The header is visible exactly while flagUnused2 is set.
            case 5:
                if (owner.rootView != null)
                    owner.headerView.setVisibility(owner.flagUnused2 ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
