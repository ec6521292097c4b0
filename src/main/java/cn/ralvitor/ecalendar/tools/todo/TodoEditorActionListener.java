package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TodoEditorActionListener implements TextView.OnEditorActionListener {
    final TodoEditActivity activity;
    TodoEditorActionListener(TodoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 触发添加动作
            activity.addTodoItem();
            // Done is consumed; any other action returns false so the default handling runs.
            handled = true;
        }
        return handled;
    }
}
