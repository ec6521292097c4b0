package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class TitleKeyListener implements android.view.View.OnKeyListener {
    final TodoEditActivity activity;

    TitleKeyListener(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent event) {
        String s = null;
        boolean flag = false;
        // 66 is KEYCODE_ENTER and 1 is ACTION_UP. Enter key-down and all other keys return false.
        if (i == 66 && event.getAction() == 1) {
            s = activity.contentEdit.getText().toString();
            // Empty text leaves the title unchanged, but the key-up is still consumed.
            if (!TextUtils.isEmpty(s)) {
                activity.todoBean.title = s.trim();
                activity.contentEdit.setText(activity.todoBean.title);
                activity.contentEdit.setSelection(activity.todoBean.title.length());
                activity.hideKeyboard();
            }
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
