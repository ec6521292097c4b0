package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class EditDeleteClickListener implements android.view.View.OnClickListener {
    final TodoEditActivity activity;

    EditDeleteClickListener(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void onClick(View view) {
        CalendarDatabase database = CalendarDatabase.getInstance(activity);
        // An empty sid means there is no server copy to flag, so the row can be removed directly.
        if (TextUtils.isEmpty(activity.todoBean.sid))
            database.deleteTableDataById(activity.todoId);
        else
            database.updateFlagAndSyn(activity.todoId, 7, 0);
        activity.confirmDialog.dismiss();
        ReminderManager.getInstance(activity).updateNotice(7, activity.todoBean.id);
        SynService.requestSync(activity, activity.todoBean.id);
        Intent intent = new Intent("CN_ETOUCH_TODO_CHANGED");
        activity.sendBroadcast(intent);
        Intent data = new Intent();
        data.putExtra("index", activity.index);
        data.putExtra("action", "delete");
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
