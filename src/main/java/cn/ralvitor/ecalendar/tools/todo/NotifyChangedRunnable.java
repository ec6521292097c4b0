package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.SynService;

class NotifyChangedRunnable implements Runnable {
    final ClearDoneThread syncThread;

    NotifyChangedRunnable(ClearDoneThread clearDoneThread) {
        super();
        syncThread = clearDoneThread;
    }

    @Override
    public void run() {
        syncThread.listener.owner.reload();
        SynService.requestSync(syncThread.listener.owner.activity, -1);
        Intent intent = new Intent("CN_ETOUCH_TODO_CHANGED");
        syncThread.listener.owner.activity.sendBroadcast(intent);
    }
}
