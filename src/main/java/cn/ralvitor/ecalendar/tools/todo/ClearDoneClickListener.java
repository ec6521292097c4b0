/*
 * Starts a ClearDoneThread for each tap, so the database work of clearing done items runs off the
 * thread that handles the click.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

class ClearDoneClickListener implements android.view.View.OnClickListener {
    final TodoListView owner;

    ClearDoneClickListener(TodoListView todoListView) {
        super();
        owner = todoListView;
    }

    @Override
    public void onClick(View view) {
        (new ClearDoneThread(this)).start();
    }
}
