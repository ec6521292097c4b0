package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class TitleEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final TodoEditActivity activity;

    TitleEditorActionListener(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        String s = null;
        boolean flag = false;
        // 6 is EditorInfo.IME_ACTION_DONE. Other actions return false and are not consumed.
        if (i == 6) {
            s = activity.contentEdit.getText().toString();
            // Empty text leaves the title unchanged, but the Done action is still consumed.
            if (!TextUtils.isEmpty(s)) {
                activity.todoBean.title = s.trim();
                // The trimmed text is written back and the cursor moved to its end.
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
