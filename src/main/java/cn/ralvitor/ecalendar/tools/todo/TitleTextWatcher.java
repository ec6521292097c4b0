package cn.ralvitor.ecalendar.tools.todo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {
    final TodoEditActivity activity;

    TitleTextWatcher(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence text, int i, int j, int k) {
        // The title follows every edit, trimmed. Example: "  " becomes empty and hides the clear
        // button.
        activity.todoBean.title = text.toString().trim();
        if (TextUtils.isEmpty(activity.todoBean.title))
            activity.clearIcon.setVisibility(8);
        else
            activity.clearIcon.setVisibility(0);
    }
}
