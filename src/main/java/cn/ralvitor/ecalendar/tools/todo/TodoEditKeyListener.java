package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class TodoEditKeyListener implements View.OnKeyListener {
        final TodoEditActivity activity;
        TodoEditKeyListener(TodoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_UP adds an item, so one Enter keystroke adds one item and not two.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                activity.addTodoItem();
                return true;
            } else {
                return false;
            }
        }
    }
