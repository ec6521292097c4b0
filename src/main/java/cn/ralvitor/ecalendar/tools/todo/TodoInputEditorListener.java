package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TodoInputEditorListener implements TextView.OnEditorActionListener {
        final TodoListView owner;
        TodoInputEditorListener(TodoListView owner) {
            this.owner = owner;
        }
        
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 触发添加动作
                owner.addTodoFromInput();
                // The action is consumed even when blank text added nothing, because the result of
                // addTodoFromInput is ignored.
                handled = true;
            }
            return handled;
        }
    }
