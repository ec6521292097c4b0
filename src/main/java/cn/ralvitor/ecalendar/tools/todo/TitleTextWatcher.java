package cn.ralvitor.ecalendar.tools.todo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Because the text is trimmed first, a field holding only spaces counts as empty and hides
        // the icon.
        activity.todoBean.title = text.toString().trim();
        if (TextUtils.isEmpty(activity.todoBean.title))
            activity.clearIcon.setVisibility(View.GONE);
        else
            activity.clearIcon.setVisibility(View.VISIBLE);
    }
}
