/*
 * Removes every group in the list view's done list from storage on a worker thread, then posts the
 * follow-up work to the list view so it runs on the UI thread.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class ClearDoneThread extends Thread {
    final ClearDoneClickListener listener;

    ClearDoneThread(ClearDoneClickListener clickListener) {
        super();
        listener = clickListener;
    }

    @Override
    public void run() {
        // Only database calls happen here; nothing in this method touches views.
        CalendarDatabase database = CalendarDatabase.getInstance(listener.owner.activity);
        // Unsynced items are deleted outright, synced ones are flagged for deletion on the server
        for (EcalendarTableTodoGroupBean bean : listener.owner.doneList)
            if (TextUtils.isEmpty(bean.sid))
                database.deleteTableDataById(bean.id);
            else
                database.updateFlagAndSyn(bean.id, 7, 0);

        // Reloading the list and broadcasting must happen on the UI thread, so they are posted
        // rather than done here.
        listener.owner.post(new NotifyChangedRunnable(this));
    }
}
