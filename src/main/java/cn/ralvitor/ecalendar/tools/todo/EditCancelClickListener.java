package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

class EditCancelClickListener implements android.view.View.OnClickListener {
    final TodoEditActivity activity;

    EditCancelClickListener(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
