package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TitleEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final TodoEditActivity activity;

    TitleEditorActionListener(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String text = null;
        boolean handled = false;
        // Actions other than Done return false and are not consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            text = activity.contentEdit.getText().toString();
            // Empty text leaves the title and the keyboard as they are, yet the Done action is
            // still consumed.
            if (!TextUtils.isEmpty(text)) {
                activity.todoBean.title = text.trim();
                activity.contentEdit.setText(activity.todoBean.title);
                activity.contentEdit.setSelection(activity.todoBean.title.length());
                activity.hideKeyboard();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
