/*
 * Bulk delete of the past tasks on a worker thread. Each bean in the copied pastList is removed or
 * flagged in the database and has its alarm cancelled. Then one task-changed broadcast and one
 * sync request with id -1 go out for the whole batch.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.service.NoticesReceiver;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteAllRunnable implements Runnable {
    final DeleteAllClickListener owner;
    private final ArrayList<EcalendarNoticeLightBean> items;

    DeleteAllRunnable(DeleteAllClickListener deleteAllClickListener) {
        super();
        owner = deleteAllClickListener;
        // Copied here, on the UI thread that changes pastList; run() walks only the copy.
        items = new ArrayList<EcalendarNoticeLightBean>(owner.owner.pastList);
    }

    @Override
    public void run() {
        Iterator<EcalendarNoticeLightBean> iterator = items.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            EcalendarNoticeLightBean bean = iterator
                    .next();
            owner.owner.deleteTask(bean);
            NoticesReceiver.cancelAlarm(owner.owner.activity,
                    bean.id);

        } while (true);
        owner.owner.activity.sendBroadcast(new Intent("CN_ETOUCH_TASK_CHANGED"));
        SynService.requestSync(owner.owner.activity, -1);
        // Message 402 makes ListHandler empty the adapter's upcomingItems on the UI thread, and
        // that list is this same pastList.
        owner.owner.handler.sendEmptyMessage(402);
    }
}
