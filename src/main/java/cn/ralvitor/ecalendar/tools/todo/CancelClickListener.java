package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Closes the dialog and leaves every item unchanged.
 */
class CancelClickListener implements android.view.View.OnClickListener {
    final TodoListView owner;

    CancelClickListener(TodoListView todoListView) {
        super();
        owner = todoListView;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
