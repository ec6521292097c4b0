package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class TodoInputKeyListener implements View.OnKeyListener {
        final TodoListView owner;
        TodoInputKeyListener(TodoListView owner) {
            this.owner = owner;
        }
        
        @Override
        public boolean onKey(View v,int keyCode,KeyEvent event){
            // The press of Enter and all other keys return false, so they reach the field as
            // usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                owner.addTodoFromInput();
                return true;
            } else
                return false;
        }
    }
