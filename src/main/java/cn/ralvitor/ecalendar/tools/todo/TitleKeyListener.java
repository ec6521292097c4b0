/*
 * Performs the same title commit as TitleEditorActionListener for the Enter key. It acts only on
 * key release, so one press commits once.
 */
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
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        String text = null;
        boolean handled = false;
        // Enter key-down and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            text = activity.contentEdit.getText().toString();
            // Text of only spaces passes this check and then trims to an empty title.
            if (!TextUtils.isEmpty(text)) {
                activity.todoBean.title = text.trim();
                activity.contentEdit.setText(activity.todoBean.title);
                activity.contentEdit.setSelection(activity.todoBean.title.length());
                activity.hideKeyboard();
            }
            // The Enter release is consumed even when nothing was committed.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
