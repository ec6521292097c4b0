package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;

/**
 * Confirm button of the delete dialog. It saves the item with action 3 (deleted), then closes the
 * dialog.
 */
class DeleteClickListener implements android.view.View.OnClickListener {
    final TodoListView owner;
    final EcalendarTableTodoGroupBean bean;

    DeleteClickListener(TodoListView todoListView, EcalendarTableTodoGroupBean todoBean) {
        super();
        owner = todoListView;
        bean = todoBean;
    }

    @Override
    public void onClick(View view) {
        owner.saveTodo(bean, 3, 0);
        owner.dialog.dismiss();
    }
}
